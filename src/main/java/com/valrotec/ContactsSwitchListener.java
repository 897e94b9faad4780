/*
 * Swaps the contacts screen between the contact layout and the call log list. showingContacts
 * records which one is visible, so the next click reverses the change.
 */
package com.valrotec;

import android.view.View;

import com.mimi8127.R;

final class ContactsSwitchListener implements View.OnClickListener {
	final ContactsActivity activity;
	
	ContactsSwitchListener(ContactsActivity contactsactivity) {
		activity = contactsactivity;
	}

	@Override
	public final void onClick(View view) {
		// Each click switches between the contacts and the recent calls, with the icon and the title.
		if (activity.showingContacts) {
			activity.callLogListView.setVisibility(View.VISIBLE);
			activity.mainLayout.setVisibility(View.GONE);
			activity.changeButton.setImageResource(R.drawable.icon_calllog);
			// The icon, the title and the visibility always change together, so the header matches
			// the list on screen.
			activity.titleText.setText("最近通话");
			activity.showingContacts = false;
		} else {
			activity.callLogListView.setVisibility(View.GONE);
			activity.mainLayout.setVisibility(View.VISIBLE);
			activity.changeButton.setImageResource(R.drawable.icon_contact_tag);
			activity.titleText.setText("通讯录");
			activity.showingContacts = true;
		}
	}
}
