/*
 * Uses GONE rather than INVISIBLE, so the overlay also gives up its layout space until it is shown
 * again.
 */
package com.valrotec;

import android.view.View;

/**
 * Hides the letter overlay if it exists.
 */
final class ContactsHideLetterTask implements Runnable {
	final ContactsActivity activity;
	
	ContactsHideLetterTask(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void run() {
		if (activity.overlayText != null) {
			activity.overlayText.setVisibility(View.GONE);
		}
		
	}

}
