/*
 * Lets the user recommend the app to a friend by SMS. The friend's number comes from the contacts
 * picker in onActivityResult, and the message box is prefilled from the MessageDb row of type 10.
 * submitRecommend posts the user's mobile and the friend's number to the recommend URL. When
 * onResult sees success it calls sendSms, which sends smsBody to friendPhone through SmsManager,
 * registering the sent-status receiver once and leaving onDestroy to unregister it.
 * openSmsComposer is a second path through the system SMS app, and smsFlag marks a composer result
 * as pending.
 */
package com.valrotec;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.gsm.SmsManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.db.MessageDb;
import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.utils.Md5Util;
import com.mimi8127.R;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommendNowActivity extends Activity implements ResultCallback {

	/**
	 * Request code 1 identifies picker results and 2 identifies composer results; openSmsComposer
	 * passes 2 literally, so it must match sendSmsRequest.
	 */
	private final int pickContactRequest;
	private String pendingName;
	private int sendMode;
	private final int sendSmsRequest;
	/**
	 * Becomes true on the first sendSms with a number. The receiver is therefore registered at
	 * most once, and onDestroy unregisters it only if it was registered.
	 */
	private boolean smsSent;
	String smsBody;
	private BroadcastReceiver sentReceiver;
	int smsFlag;
	String friendPhone;
	ProgressDialog progressDialog;
	static String tag = "CommendNowActivity";
	private String cachedMsg;
	private Button addressButton;
	private Button backButton;
	private Handler handler;
	String resultMessage;
	private TextView titleView;
	private Button rightButton;
	EditText phoneEdit;
	EditText msgEdit;

	public CommendNowActivity() {
		this.pickContactRequest = 1;
		this.sendSmsRequest = 2;
		this.pendingName = "";
		this.sendMode = 1;
		this.smsBody = "";
		this.smsSent = false;
		this.smsFlag = 0;
		this.friendPhone = "";
		this.progressDialog = null;
		this.cachedMsg = "";
		this.sentReceiver = new CommendNowReceiver(this);
	}

	/**
	 * An empty friendPhone only shows a toast; nothing is sent and no receiver is registered. A
	 * body over 70 characters, the single-message limit for UCS-2 text, is split with
	 * divideMessage and each part is sent with its own toast.
	 */
	private void sendSms() {
		if (this.friendPhone.length() == 0) {
			Toast.makeText(this, R.string.commend_now_1, 3000).show();
		} else {
			SmsManager smsManager = SmsManager.getDefault();
			// Both intents use request code 0 and a fixed action, so every part reuses the same
			// broadcasts; only SENT_SMS_ACTION gets a receiver here.
			PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0,
					new Intent("SENT_SMS_ACTION"), 0);
			PendingIntent deliveredIntent = PendingIntent.getBroadcast(this, 0,
					new Intent("DELIVERED_SMS_ACTION"), 0);
			if (!this.smsSent)
				getApplication().registerReceiver(this.sentReceiver, new IntentFilter("SENT_SMS_ACTION"));
			this.smsSent = true;
			if (this.smsBody.length() > 70) {
				Iterator<String> parts = smsManager.divideMessage(this.smsBody).iterator();
				while (parts.hasNext()) {
					String str = getString(R.string.app_commend_11);
					Toast.makeText(getBaseContext(), str, 3000).show();
					smsManager.sendTextMessage(this.friendPhone, null,
							parts.next(), sentIntent,
							deliveredIntent);
				}
			} else {
				smsManager.sendTextMessage(this.friendPhone, null,
						this.smsBody, sentIntent, deliveredIntent);
			}
		}
	}

	static void openSmsComposer(CommendNowActivity activity) {
		Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + activity.friendPhone));
		intent.putExtra("sms_body", activity.smsBody);
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * Sets the pending mark that onActivityResult clears to 0 when the composer returns RESULT_OK.
	 */
	static void markSmsPending(CommendNowActivity activity) {
		activity.smsFlag = 1;
	}

	/**
	 * The digest covers mobile, softId and a fixed suffix; the friend's number is posted but not
	 * hashed. No dialog is shown here, so onResult dismisses progressDialog only if something else
	 * set it.
	 */
	static void submitRecommend(CommendNowActivity activity) {
		String url = AppConfig.getRecommendUrl();
		Map<String, String> POSTMAP = new HashMap<String, String>();
		POSTMAP.put("mobile", AppConfig.mobile);
		POSTMAP.put("softid", AppConfig.softId);
		POSTMAP.put("friend", activity.friendPhone);
		POSTMAP.put("platform", "android");
		POSTMAP.put("multiAgent", AppConfig.multiAgent);
		try {
			POSTMAP.put("md5", Md5Util.md5(AppConfig.mobile+AppConfig.softId+"ysw"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		new ServerRequestTask(activity, url, POSTMAP, "POST", activity, 0, "recom").execute(new String[]{url});
		Log.i(tag, " submitGetMsg send ==== "+POSTMAP);
		Log.i(tag, " submitGetMsg url ==== "+url);
	}

	@Override
	public final void onResult(String reply, int signal) {
		if(this.progressDialog!=null){
			this.progressDialog.dismiss();
		}
		if(reply!=null){//服务端返回数据不为空
			Log.i("TAG","关于我们"+reply);
			String[] result = AppConfig.split(reply,"|");
			if((result[0].equals("1"))&&result.length>1&&(result[1].length()!=0)){
				Toast.makeText(this, R.string.commend_now_3, 3000).show();
				sendSms();
			}else{
				if(result.length==2){
					Toast.makeText(this, result[1], 3000).show();
				}
			}
		}	
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker or composer leaves the fields and
		// smsFlag unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == this.pickContactRequest) {
				// The contact id is the last path segment of the returned URI. Its first phone row
				// supplies the number exactly as stored, and no phone row leaves it empty.
				String contactId = data.getData().getLastPathSegment();
				Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						"contact_id = " + contactId, null, null);
				String phone = "";
				if (cursor.moveToFirst()) {
					phone = cursor.getString(cursor.getColumnIndex("data1"));
				}
				cursor.close();
				this.friendPhone = phone;
				phoneEdit.setText(this.friendPhone);
			}
			if (requestCode == this.sendSmsRequest) {
				this.smsFlag = 0;
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commend_now);
		this.titleView = ((TextView)findViewById(R.id.app_title_center));
		this.titleView.setText(R.string.app_commend_1);
		this.phoneEdit = ((EditText)findViewById(R.id.comend_now_edit1));
		this.msgEdit = ((EditText)findViewById(R.id.comend_now_edit2));
		this.addressButton = ((Button)findViewById(R.id.commend_now_address));
		ContactPickListener pickListener = new ContactPickListener(this);
		this.addressButton.setOnClickListener(pickListener);
		this.backButton = ((Button)findViewById(R.id.title_btn1));
		this.backButton.setVisibility(1);
		this.backButton.setText(R.string.app_back_tip);
		this.backButton.setOnClickListener(new CommendNowCloseListener(this));
		this.rightButton = ((Button)findViewById(R.id.title_btn4));
		this.rightButton.setVisibility(1);
		this.rightButton.setText(R.string.app_commend_3);
		this.rightButton.setOnClickListener(new CommendNowSendListener(this));
		this.handler = new CommendNowHandler(this);
		//默认短信内容
		MessageDb db = new MessageDb(this,"msg_db");
		// If a cached row exists, its text fills the message box, falling back to app_commend_5
		// when that text is empty. Without a row, the box keeps its layout default.
		Cursor cursor = db.query(10);
		if((cursor!=null)&&(cursor.getCount()>0)){
			cursor.moveToFirst();
			this.cachedMsg = cursor.getString(cursor.getColumnIndex("string"));
			if((this.cachedMsg!=null)&&(this.cachedMsg.length()>0)){
				msgEdit.setText(this.cachedMsg);
			}else{
				msgEdit.setText(R.string.app_commend_5);
			}
			cursor.close();
			db.close();
		}else{
			cursor.close();
			db.close();			
		}
	}

	protected void onDestroy() {
		// Guarded because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		if (this.smsSent)
			getApplication().unregisterReceiver(this.sentReceiver);
		super.onDestroy();
	}	
}
