/*
 * Runs when the user confirms clearing the whole call log in CallLogActivity, and then shows a
 * success toast.
 */
package com.valrotec;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mimi8127.R;

/**
 * Confirms "clear all" on the call-log tab: deletes the phone's whole call log and reloads.
 */
final class CallLogClearListener implements DialogInterface.OnClickListener {
	final CallLogActivity activity;
	
	CallLogClearListener(CallLogActivity calllogactivity) {
		activity = calllogactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CallLogDeleter.deleteAllCallLogs(activity);
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.callLog_delete_success), 3000).show();
		// refresh reloads the list and shows the loading dialog until message 7 closes it.
		activity.refresh();
	}

}
