/*
 * Handles message code 7 by wrapping callLogs in a new CallLogAdapter, attaching it to the call
 * log list and dismissing any showing progress dialog. Other codes are ignored.
 */
package com.valrotec;

import android.os.Handler;
import android.os.Message;

final class ContactsHandler extends Handler {
	final ContactsActivity activity;
	
	ContactsHandler(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 7: {
			activity.callLogAdapter = new CallLogAdapter(activity.callLogs, activity);
			activity.callLogListView.setAdapter(activity.callLogAdapter);
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
		}

	}

}
