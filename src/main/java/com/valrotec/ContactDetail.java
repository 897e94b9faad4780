/*
 * Shows one contact taken from AppConfig.selectedName and AppConfig.selectedNumber. onCreate
 * inflates a single number row, attaches a ContactDetailCallListener to its call area and gives
 * every title and action button a shared ContactDetailButtonListener. The static helpers receive
 * the activity: editContact finds the contact owning a number and opens the system editor, and
 * showDeleteDialog asks for confirmation. callContact writes the call target into AppConfig before
 * handing it to CallWaitLauncher. cachedMsg holds the type-10 message text from MessageDb.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.db.MessageDb;
import com.valrotec.sip.CallWaitLauncher;
import com.mimi8127.R;

public class ContactDetail extends Activity {
	/**
	 * data1 is the phone number and contact_id is the contact that owns it.
	 */
	static final String[] phoneProjection = { "data1", "contact_id" };
	String cachedMsg = "";
	private View backButton;
	private Button editButton;
	private TextView nameView;
	private View smsButton;
	private ImageView avatar;
	private String number;
	private String tag = "ContactDetail";
	private LinearLayout detailLayout;
	private LinearLayout deleteLayout;
	private LinearLayout smsLayout;

	/**
	 * Ignores null and already-closed cursors, so it can be called on any path.
	 */
	static void closeCursor(Cursor cursor) {
		if (cursor == null)
			return;
		if (cursor.isClosed()) {
		} else {
			cursor.close();
		}
	}

	// Looks up the contact that owns the given number and opens it for editing
	static void editContact(ContactDetail detail, String phone) {
		// Scans all phone rows in sort-key order and strips spaces and hyphens from each stored
		// number. It stops at the first exact match with phone, which must already be in that
		// stripped form. For example, a stored "555-0100" matches "5550100". If nothing matches or
		// the id is 0, nothing opens.
		Long contactId = null;
		Cursor cursor = detail.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				phoneProjection, null, null, "sort_key COLLATE LOCALIZED asc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String str = cursor.getString(cursor.getColumnIndex("data1"));
				str = str == null ? "" : str.replace(" ", "").replace("-", "");
				if (phone.equals(str)) {
					contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
					break;
				}
			}
			closeCursor(cursor);
		}
		if ((contactId != null) && (contactId.longValue() != 0L)) {
			detail.startActivity(new Intent("android.intent.action.EDIT",
					Uri.parse("content://com.android.contacts/contacts/" + contactId)));
		}
	}

	static void showDeleteDialog(ContactDetail detail) {
		// Deletion happens only in ContactDeleteDialogListener on the positive button; the
		// negative button has no listener and just closes the dialog.
		View titleView = LayoutInflater.from(detail).inflate(R.layout.dialog_title, null);
		new AlertDialog.Builder(detail).setCustomTitle(titleView).setMessage(R.string.contact_detail_dialog_del)
				.setNegativeButton(R.string.app_cancel, null)
				.setPositiveButton(R.string.app_ok, new ContactDeleteDialogListener(detail)).show();
	}
	
	/**
	 * Requires a bound mobile. The number goes through formatNumber and then loses hyphens and
	 * spaces, and a 7- or 8-digit result is prefixed with a non-empty areaCode. For example, "1234
	 * 5678" becomes "12345678", and with areaCode "010" the target is "01012345678".
	 */
	public final void callContact(){
		if(AppConfig.mobile.length()==0){
			Toast.makeText(this, R.string.app_tip_bangding, Toast.LENGTH_LONG).show();
		}else{
			AppConfig.callName = (nameView.getText().toString());
			AppConfig.callNumber = AppConfig.formatNumber(number).replace("-", "").replace(" ", "");
			if((AppConfig.callNumber.length() == 7 || AppConfig.callNumber.length() == 8) && AppConfig.areaCode.length() != 0){
				AppConfig.callNumber = AppConfig.areaCode + AppConfig.callNumber;
			}
			CallWaitLauncher.getInstance().start(this, AppConfig.callName, AppConfig.callNumber);
		}
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail);
		this.avatar = ((ImageView)findViewById(R.id.contact_detail_userimage));
		this.smsButton = findViewById(R.id.contact_detail_sms_normal);
		this.nameView = ((TextView)findViewById(R.id.contact_detail_dispname));
		this.backButton = findViewById(R.id.title_btn1);
		this.editButton = ((Button)findViewById(R.id.title_btn4));
		this.deleteLayout = ((LinearLayout)findViewById(R.id.contact_detail_del_button));
		this.smsLayout = ((LinearLayout)findViewById(R.id.contact_detail_sms_button));
		this.detailLayout = ((LinearLayout)findViewById(R.id.contact_detail_layout));
		this.backButton.setVisibility(View.VISIBLE);
		this.editButton.setText(R.string.contact_detail_edit);
		View v = LayoutInflater.from(this).inflate(R.layout.contact_detail_number_view, null);
		TextView type = ((TextView)v.findViewById(R.id.contact_detail_number_type));
		type.setText(getString(R.string.phone_type_mobile));
		TextView no = ((TextView)v.findViewById(R.id.contact_detail_number_no));
		no.setText(AppConfig.selectedNumber);
		// Read back from the view so that number matches exactly what is displayed.
		this.number = ((TextView)v.findViewById(R.id.contact_detail_number_no)).getText().toString();
		v.findViewById(R.id.contact_detail_num_call_layout).setOnClickListener(new ContactDetailCallListener(this));
		this.detailLayout.addView(v);
		this.nameView.setText(AppConfig.selectedName);
		// Takes the last character of selectedNumber, or "" when it is empty; Math.max keeps the
		// start index from going negative. Every branch below sets icon_contacts_head, so the
		// avatar is always that drawable.
		String lastDigit = AppConfig.selectedNumber.substring(Math.max(AppConfig.selectedNumber.length() - 1, 0), AppConfig.selectedNumber.length());
		if (("0".equals(lastDigit))||("5".equals(lastDigit))) {
			this.avatar.setImageResource(R.drawable.icon_contacts_head);
		} else if (("1".equals(lastDigit))||("6".equals(lastDigit))) {
			this.avatar.setImageResource(R.drawable.icon_contacts_head);
		} else if (("2".equals(lastDigit))||("7".equals(lastDigit))) {
			this.avatar.setImageResource(R.drawable.icon_contacts_head);
		} else if (("3".equals(lastDigit))||("8".equals(lastDigit))) {
			this.avatar.setImageResource(R.drawable.icon_contacts_head);
		} else if (("4".equals(lastDigit))||("9".equals(lastDigit))) {
			this.avatar.setImageResource(R.drawable.icon_contacts_head);
		} else {
			this.avatar.setImageResource(R.drawable.icon_contacts_head);
		}

		if(AppConfig.selectedName.equals("客服电话")){
			this.avatar.setImageResource(R.drawable.icon_contacts_head);
		}
		
		this.backButton.setOnClickListener(new ContactDetailButtonListener(this));
		this.editButton.setOnClickListener(new ContactDetailButtonListener(this));
		this.deleteLayout.setOnClickListener(new ContactDetailButtonListener(this));
		this.smsLayout.setOnClickListener(new ContactDetailButtonListener(this));
		this.smsButton.setOnClickListener(new ContactDetailButtonListener(this));
		
		//默认短信内容
		MessageDb db = new MessageDb(this,"msg_db");
		// Leaves cachedMsg as "" when no type-10 row exists. The cursor is closed only if
		// non-null, but the database is always closed.
		Cursor cursor = db.query(10);
		if((cursor!=null)&&(cursor.getCount()>0)){
			cursor.moveToFirst();
			this.cachedMsg = cursor.getString(cursor.getColumnIndex("string"));
		}	
		if (cursor != null)
			cursor.close();
		db.close();
	}
}
