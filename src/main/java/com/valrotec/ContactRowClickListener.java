/*
 * Opens the contact detail screen for a tapped row. The name and phone come from the texts in the
 * row's ContactViewHolder tag, not from the adapter's data list.
 */
package com.valrotec;

import android.view.View;
import android.widget.AdapterView;

final class ContactRowClickListener implements AdapterView.OnItemClickListener {
	final ContactsActivity activity;
	
	ContactRowClickListener(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		ContactViewHolder contactviewholder = (ContactViewHolder) view.getTag();
		// Rows without a holder or views are skipped. The number view is readable even though the
		// adapter hides it, because its text is set before hiding.
		if (contactviewholder != null && contactviewholder.nameView != null
				&& contactviewholder.numberView != null) {
			String name = contactviewholder.nameView.getText().toString();
			String phone = contactviewholder.numberView.getText().toString();
			activity.openContactDetail(name, phone);
		}
		
	}

}
