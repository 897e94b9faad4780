/*
 * Acts on the result code of a broadcast sent for the CommendNowActivity. RESULT_OK shows a
 * success toast. Any other code, when smsFlag is 1, reloads the phone and message from the edit
 * fields and calls openSmsComposer. With any other smsFlag it calls markSmsPending instead.
 */
package com.valrotec;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.mimi8127.R;

final class CommendNowReceiver extends BroadcastReceiver {
	final CommendNowActivity activity;
	
	CommendNowReceiver(CommendNowActivity commendnowactivity) {
		super();
		this.activity = commendnowactivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i(CommendNowActivity.tag,
				"getResultCode = " + getResultCode());
		switch (getResultCode()) {
		case Activity.RESULT_OK: {
			String resultTip = activity.getString(R.string.app_commend_7);
			Toast.makeText(activity, resultTip, 3000).show();
			break;
		}

		default:
			if (activity.smsFlag == 1) {
				// The fields are read again here rather than reused, so any edits made since
				// sending are picked up.
				activity.friendPhone = activity.phoneEdit.getText().toString();
				activity.smsBody = activity.msgEdit.getText().toString();
				// An empty message falls back to invite_sms_conent, the same default that
				// CommendNowSendListener applies.
				if (activity.smsBody == null || activity.smsBody.length() == 0) {
					activity.smsBody = activity.getString(R.string.invite_sms_conent);
				}
				CommendNowActivity.openSmsComposer(activity);
			} else {
				CommendNowActivity.markSmsPending(activity);
			}
			break;
		}

	}

	

}
