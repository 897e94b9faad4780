package com.valrotec;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.mimi8127.R;

final class ContactDeleteDialogListener implements DialogInterface.OnClickListener {
	final ContactDetail detail;
	
	ContactDeleteDialogListener(ContactDetail contactdetail) {
		detail = contactdetail;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ContentResolver resolver = detail.getContentResolver();
		// Matches on display_name equal to AppConfig.selectedName; when several contacts share the
		// name, only the first row's _ID is used, and the raw contacts of that contact are deleted.
		Cursor cursor = resolver.query(
				android.provider.ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID }, "display_name=?",
				new String[] { AppConfig.selectedName }, null);
		int id = -1;
		if (cursor.moveToFirst()) {
			id = cursor.getInt((cursor.getColumnIndex(ContactsContract.Contacts._ID)));
		}
		cursor.close();
		int n = resolver.delete(
				android.provider.ContactsContract.RawContacts.CONTENT_URI,
				"contact_id" + "=?", new String[] { String.valueOf(id) });
		// A zero delete count keeps the screen open with a failure toast. Otherwise both contact
		// change flags are set before the screen closes.
		if (n == 0) {
			Toast.makeText(detail, R.string.contact_detail_del_failed,3000).show();
		} else {
			AppConfig.contactsChanged = true;
			AppConfig.contactsDirty = true;
			detail.finish();
		}
	}

}
