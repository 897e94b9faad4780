/*
 * Runnable that dismisses the contacts activity's progress dialog, and skips the dismiss when the
 * dialog is null or not showing.
 */
package com.valrotec;

final class ContactsDismissTask implements Runnable {
	final ContactsActivity activity;
	
	ContactsDismissTask(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void run() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		
	}

	

}
