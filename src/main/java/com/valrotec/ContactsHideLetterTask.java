package com.valrotec;

import android.view.View;

/**
 * Hides the letter overlay if it exists; the byte constructor only reaches the private one.
 */
final class ContactsHideLetterTask implements Runnable {
	final ContactsActivity activity;
	
	private ContactsHideLetterTask(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void run() {
		if (activity.overlayText != null) {
			activity.overlayText.setVisibility(View.GONE);
		}
		
	}

	ContactsHideLetterTask(ContactsActivity contactsactivity, byte byte0) {
		this(contactsactivity);
	}

}
