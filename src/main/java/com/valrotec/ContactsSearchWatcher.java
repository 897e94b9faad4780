package com.valrotec;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactsSearchWatcher implements TextWatcher {
	final ContactsActivity activity;
	
	ContactsSearchWatcher(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		// Non-empty text filters through searchContacts and shows filteredContacts. When nothing
		// matches, or the text is empty, the full contacts list is shown.
		if (charsequence.length() > 0) {
			String s = charsequence.toString();
			activity.searchContacts(s);
			if (activity.filteredContacts.size() > 0) {
				activity.showContacts(activity.filteredContacts);
			} else {
				activity.showContacts(activity.contacts);
			}
		} else {
			activity.showContacts(activity.contacts);
		}
		
	}

}
