/*
 * Turns message codes into toasts on the CommendNowActivity. Code 0 shows the activity's
 * resultMessage, codes 1 to 3 show fixed string resources, and any other code does nothing.
 */
package com.valrotec;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mimi8127.R;

final class CommendNowHandler extends Handler {
	final CommendNowActivity activity;
	
	CommendNowHandler(CommendNowActivity commendnowactivity) {
		super();
		this.activity = commendnowactivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// resultMessage is read when the message is handled, so the toast shows whatever the
			// activity holds at that moment.
			String str = activity.resultMessage;
			// Toast gives every duration except LENGTH_LONG the short display time, so 3000 gives
			// the short time.
			Toast.makeText(activity, str, 3000).show();
			break;
		case 1:
			str = activity.getString(R.string.app_commend_7);
			Toast.makeText(activity, str, 3000).show();
			break;
		case 2:
			str = activity.getString(R.string.app_commend_9);
			Toast.makeText(activity, str, 3000).show();
			break;
		case 3:
			str = activity.getString(R.string.http_connect_outtime);
			Toast.makeText(activity, str, 3000).show();
			break;
		default:
			break;
		}
		
	}

}
