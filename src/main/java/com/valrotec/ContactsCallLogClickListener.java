/*
 * Starts a call to a call-log entry when its row is tapped: the entry comes from the list's
 * adapter, its name and number are stored in AppConfig as the current selection, and
 * CallWaitLauncher is started from the activity. The launcher is passed the values just stored, so
 * it and later readers of AppConfig see the same pair.
 */
package com.valrotec;

import android.view.View;
import android.widget.AdapterView;

import com.valrotec.sip.CallWaitLauncher;

final class ContactsCallLogClickListener implements AdapterView.OnItemClickListener {
	final ContactsActivity activity;
	
	ContactsCallLogClickListener(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		// The adapter's items must be CallLogEntry objects. The clicked entry's name and number
		// become the global selection before the call screen starts.
		CallLogEntry callLog = (CallLogEntry) adapterview.getAdapter().getItem(position);
		String selectedNumber = callLog.number;
		AppConfig.selectedName = callLog.name;
		AppConfig.selectedNumber = selectedNumber;
		CallWaitLauncher.getInstance().start(activity, AppConfig.selectedName,
				AppConfig.selectedNumber);
	}

}
