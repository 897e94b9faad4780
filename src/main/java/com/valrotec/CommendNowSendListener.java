/*
 * Send-button handler. An empty phone field only shows a toast. Otherwise it stores the phone and
 * the message on the activity, using the invite text when the message is empty. It then shows an
 * indeterminate progress dialog and calls submitRecommend.
 */
package com.valrotec;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.mimi8127.R;

final class CommendNowSendListener implements View.OnClickListener {
	final CommendNowActivity activity;
	
	CommendNowSendListener(CommendNowActivity commendnowactivity) {
		activity = commendnowactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.friendPhone = activity.phoneEdit.getText().toString();
		if (activity.friendPhone.length() == 0) {
			Toast.makeText(activity, "请输入号码", Toast.LENGTH_LONG).show();
		} else {
			activity.smsBody = activity.msgEdit.getText().toString();
			if (activity.smsBody == null || activity.smsBody.length() == 0) {
				activity.smsBody = activity.getString(R.string.invite_sms_conent);
			}
			// The dialog is kept in activity.progressDialog, and this listener never dismisses it.
			activity.progressDialog = ProgressDialog.show(activity, null, 
					activity.getString(R.string.app_more_progress_tip), true);
			CommendNowActivity.submitRecommend(activity);
		}
		
	}

	

}
