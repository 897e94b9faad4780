package com.valrotec;

final class ContactsUpdateTask implements Runnable {
	final ContactsActivity activity;
	
	ContactsUpdateTask(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	/**
	 * Dismisses any showing progress dialog, then passes the full contacts list to showContacts.
	 */
	@Override
	public final void run() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showContacts(activity.contacts);
		
	}

	

}
