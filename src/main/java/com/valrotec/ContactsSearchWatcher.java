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
	public final void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// Non-empty text filters through searchContacts and shows filteredContacts. When nothing
		// matches, or the text is empty, the full contacts list is shown.
		if (text.length() > 0) {
			String s = text.toString();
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
