/*
 * Starts the system contact picker with ACTION_PICK on the contacts list.
 */
package com.valrotec;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * 从通讯录选择好友, 结果在CommendNowActivity.onActivityResult中按contact_id取号码
 */
final class ContactPickListener implements View.OnClickListener {
	final CommendNowActivity activity;

	ContactPickListener(CommendNowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// Request code 1 is the value the activity's onActivityResult receives together with the
		// picked contact.
		activity.startActivityForResult(intent, 1);
	}
}
