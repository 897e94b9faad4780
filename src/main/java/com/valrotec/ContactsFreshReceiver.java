/*
 * On a broadcast with action fresh_contact_ui, reloads the contacts through refreshContacts and
 * then shows the full list. All other actions are ignored.
 */
package com.valrotec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ContactsFreshReceiver extends BroadcastReceiver {
	final ContactsActivity activity;
	
	ContactsFreshReceiver(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("fresh_contact_ui")) {
			Log.e("test", "BroadcastReceiver");
			activity.refreshContacts();
			// activity.contacts is read only after refreshContacts returns.
			activity.showContacts(activity.contacts);
			return;
		} else {
			return;
		}
	}



}
