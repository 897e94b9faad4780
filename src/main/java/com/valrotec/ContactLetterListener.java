package com.valrotec;

import android.view.View;

import com.valrotec.contacts.ContactSearchListener;

final class ContactLetterListener implements ContactSearchListener {
	final ContactsActivity activity;
	
	ContactLetterListener(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	/**
	 * Scrolls the list to the first contact under the chosen letter and shows that letter in the
	 * overlay. It then restarts the 1500 ms timer that runs hideLetterTask.
	 */
	@Override
	public final void onLetterChanged(String letter) {
		if (letter != null && activity.indexMap != null && activity.indexMap.size() > 0) {
			Integer i = activity.indexMap.get(letter);
			
			// Letters missing from indexMap are ignored; sectionLetters is non-null only at
			// section starts.
			if (i != null && activity.sectionLetters[i] != null) 
			{
				activity.contactsListView.setSelection(i);
				activity.overlayText.setText(activity.sectionLetters[i]);
				activity.overlayText.setVisibility(View.VISIBLE);
				activity.handler.removeCallbacks(activity.hideLetterTask);
				activity.handler.postDelayed(activity.hideLetterTask, 1500L);
			}
		}
		
		
	}

}
