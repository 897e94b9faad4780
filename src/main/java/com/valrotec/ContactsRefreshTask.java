package com.valrotec;

/**
 * Runnable wrapper that calls the activity's loadContacts when run.
 */
final class ContactsRefreshTask implements Runnable {
	final ContactsActivity activity;
	
	ContactsRefreshTask(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void run() {
		activity.loadContacts();
		
	}

	

}
