/*
 * Wraps ContactsActivity.loadCallLog in a Runnable so the reload can be handed to code that takes
 * one; it keeps no state but its activity.
 */
package com.valrotec;

/**
 * Reloads the call log with an empty filter string when run.
 */
final class ContactsCallLogLoadTask implements Runnable {
	final ContactsActivity activity;
	

	ContactsCallLogLoadTask(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void run() {
		activity.loadCallLog("");

	}

	

}
