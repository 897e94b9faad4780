/*
 * Handles the taps on the call-log detail screen: back, calling the number, adding or showing the
 * contact, deleting its call log and sending an SMS. Everything goes through the CallLogDetail it
 * was built with. Deletion uses detail.number, but the contact and SMS intents use
 * AppConfig.calleeNumber.
 */
package com.valrotec;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import com.mimi8127.R;

/**
 * One listener for the call-log detail buttons, dispatched on view id; ids not listed are ignored.
 */
final class DetailClickListener implements View.OnClickListener {
	final CallLogDetail detail;
	
	DetailClickListener(CallLogDetail calllogdetail) {
		detail = calllogdetail;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_btn1:
			detail.finish();
			break;
		case R.id.calllogdetail_num_layout:
			detail.callNumber();
			break;
		case R.id.calllogdetail_edit_add: {
			// A number not in the contacts is added as a new contact; a saved one is shown.
			Intent intent;
			// inPhone comes from the detail screen; when it is false, the insert form opens with
			// the number filled in.
			if (!detail.inPhone) {
				intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, AppConfig.calleeNumber);
			} else {
				// SHOW_OR_CREATE_CONTACT with a tel: URI asks the contacts app to show the contact
				// with this number, or to offer to create one if none matches.
				intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.fromParts("tel", AppConfig.calleeNumber, null));
			}
			detail.startActivity(intent);
			break;
		}
		case R.id.calllogdetail_button_del:
			// 删除该号码的全部通话记录
			if (CallLogDeleter.deleteCallLogsByNumber(detail, detail.number)) {
				Toast.makeText(detail.getApplicationContext(), detail.getString(R.string.callLog_delete_success), 3000).show();
				detail.finish();
			} else {
				Toast.makeText(detail.getApplicationContext(), detail.getString(R.string.callLog_delete_fail), 3000).show();
			}
			break;
		case R.id.calllogdetail_sms_button: {
			// The body is the SMS template, or the stock invite text when there is none.
			Uri uri = Uri.parse("smsto:" + AppConfig.calleeNumber);
			// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number;
			// sms_body is the extra such apps read to fill in the text.
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			if (detail.smsTemplate != null && detail.smsTemplate.length() > 0) {
				intent.putExtra("sms_body", detail.smsTemplate);
			} else {
				intent.putExtra("sms_body", detail.getString(R.string.invite_sms_conent));
			}
			detail.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

}
