package com.valrotec;

final class ContactsUpdateTask implements Runnable {
	final ContactsActivity activity;
	
	ContactsUpdateTask(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	/**
	 * Dismisses any showing progress dialog, then passes the full contacts list to access$400.
	 */
	@Override
	public final void run() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		ContactsActivity.access$400(activity, activity.contacts);
		
	}

	

}
