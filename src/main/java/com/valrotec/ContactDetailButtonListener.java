/*
 * Routes clicks on the contact detail screen by view id. The ids lead to edit, the delete
 * confirmation, two SMS compose actions for AppConfig.selectedNumber, and back, which finishes the
 * screen. Unknown ids do nothing.
 */
package com.valrotec;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mimi8127.R;

final class ContactDetailButtonListener implements View.OnClickListener {
	final ContactDetail detail;
	
	ContactDetailButtonListener(ContactDetail contactdetail) {
		detail = contactdetail;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_btn4:
			ContactDetail.editContact(detail, AppConfig.selectedNumber);
			break;
		case R.id.contact_detail_del_button:
			ContactDetail.showDeleteDialog(detail);
			break;
		// The SMS is prefilled with the screen's cachedMsg when it is non-null and non-empty, and
		// otherwise with the invite_sms_conent string.
		case R.id.contact_detail_sms_button: {
			Uri uri = Uri.parse("smsto:" + AppConfig.selectedNumber);
			Intent intent = new Intent("android.intent.action.SENDTO", uri);
			if (detail.cachedMsg != null && detail.cachedMsg.length() > 0) {
				intent.putExtra("sms_body", detail.cachedMsg);
			} else {
				intent.putExtra("sms_body", detail.getString(R.string.invite_sms_conent));
			}
			detail.startActivity(intent);
			break;
		}
		// Opens the SMS composer for the same number with no sms_body extra, so the message starts
		// empty.
		case R.id.contact_detail_sms_normal: {
			Uri uri = Uri.parse("smsto:" + AppConfig.selectedNumber);
			Intent intent = new Intent("android.intent.action.SENDTO", uri);
			detail.startActivity(intent);
			break;
		}
		case R.id.title_btn1:
			detail.finish();
			break;
		default:
			break;
		}
	}

}
