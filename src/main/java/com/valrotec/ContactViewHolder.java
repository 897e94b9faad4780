/*
 * Caches one contact row's child views so that SectionedContactsAdapter can rebind a recycled row
 * without looking the views up again.
 */
package com.valrotec;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
	ImageView imageView;
	TextView areaView;
	TextView nameView;
	TextView numberView;
	TextView lettersView;
	View headerView;
	final ContactsActivity activity;
	
	ContactViewHolder(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

}
