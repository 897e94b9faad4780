package com.valrotec;

/**
 * Runnable wrapper that calls the activity's access$000 helper when run.
 */
final class ContactsRefreshTask implements Runnable {
	final ContactsActivity activity;
	
	ContactsRefreshTask(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void run() {
		ContactsActivity.access$000(activity);
		
	}

	

}
