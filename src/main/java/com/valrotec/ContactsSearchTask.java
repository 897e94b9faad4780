package com.valrotec;

/**
 * Reloads the call log with an empty filter string when run.
 */
final class ContactsSearchTask implements Runnable {
	final ContactsActivity activity;
	

	ContactsSearchTask(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void run() {
		activity.loadCallLog("");

	}

	

}
