/*
 * Password recovery screen whose buttons get listeners built with this activity; sendCode and
 * submitForm are package-visible so those listeners can call them. sendCode texts codeHint to the
 * entered number, and the send result comes back as the SENT_ACTION broadcast to
 * FindPasswordSmsReceiver. submitForm checks the typed code against code and then posts the
 * request, whose reply onResult handles. code and codeHint are never assigned in this class, and
 * submitForm refuses to continue while code is null.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.AppConfig;
import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.utils.Md5Util;
import com.mimi8127.R;

import java.util.HashMap;
import java.util.Map;

// 找回密码：短信验证码确认手机号后向服务器取回密码
public class FindPasswordActivity extends Activity implements ResultCallback {
	private static final String SENT_ACTION = "FINDPASSWORD_SENT_SMS_ACTION";

	private TextView titleView;
	private View backButton;
	private EditText phoneEdit;
	/**
	 * Holds the typed verification code that submitForm compares with code.
	 */
	EditText codeText;
	Button sendButton;
	private View submitButton;

	/**
	 * Expected verification code, compared as an exact string.
	 */
	String code;
	/**
	 * Text body of the SMS that sendCode sends.
	 */
	String codeHint;
	int sendCount = 0;
	private String phone;

	private FindPasswordSmsReceiver sentReceiver;
	private ProgressDialog progressDialog = null;
	private String logTag = "FindPasswordActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword);

		titleView = (TextView) findViewById(R.id.app_title_center);
		titleView.setText(R.string.findpassword_title);
		backButton = findViewById(R.id.title_btn1);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new FindPasswordFinishListener(this));
		findViewById(R.id.title_btn4).setVisibility(View.GONE);

		phoneEdit = (EditText) findViewById(R.id.findpassword_phone);
		phoneEdit.setText(AppConfig.mobile);
		codeText = (EditText) findViewById(R.id.findpassword_code);
		sendButton = (Button) findViewById(R.id.findpassword_send);
		sendButton.setOnClickListener(new FindPasswordCodeListener(this));
		submitButton = findViewById(R.id.findpassword_submit);
		submitButton.setOnClickListener(new FindPasswordSubmitListener(this));

		sentReceiver = new FindPasswordSmsReceiver(this);
		// Registered here and unregistered in onDestroy. The receiver gets the broadcast fired by
		// the PendingIntent from sendCode.
		registerReceiver(sentReceiver, new IntentFilter(SENT_ACTION));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(sentReceiver);
		super.onDestroy();
	}

	// 读取输入的号码，不正确时提示并返回false
	private boolean readPhone() {
		phone = AppConfig.formatNumber(phoneEdit.getText().toString());
		// Hyphens are stripped after formatNumber, so "123-456" becomes "123456" before the mobile
		// check.
		phone = phone.replaceAll("-", "");
		if (phone.length() == 0 || !AppConfig.isMobileNumber(phone)) {
			Toast.makeText(this, R.string.bangding_7, 3000).show();
			return false;
		}
		return true;
	}

	// 把验证码短信发到输入的号码上
	void sendCode() {
		if (!readPhone()) {
			return;
		}
		// Request code 0 and flags 0 give every send the same PendingIntent, so each send result
		// arrives as the same SENT_ACTION broadcast.
		PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(SENT_ACTION), 0);
		// There is no delivery intent, so only the send result is reported. The message text is
		// codeHint, not code.
		SmsManager.getDefault().sendTextMessage(phone, null, codeHint,
				sentIntent, null);
		Log.i(logTag, "send code to " + phone);
	}

	// 验证码正确后提交找回密码请求
	void submitForm() {
		if (!readPhone()) {
			return;
		}
		if (code == null) {
			Toast.makeText(this, R.string.findpassword_no_code, 3000).show();
			return;
		}
		// Exact match, so spaces typed around the code make it fail.
		if (!code.equals(codeText.getText().toString())) {
			Toast.makeText(this, R.string.findpassword_wrong_code, 3000).show();
			return;
		}
		// The dialog is created non-cancelable and then made cancelable right away, so Back can
		// close it while the request runs.
		progressDialog = ProgressDialog.show(this,
				getString(R.string.app_progress_title),
				getString(R.string.app_progress_tip), true, false);
		progressDialog.setCancelable(true);
		String url = AppConfig.getModifyPasswordUrl();
		Map params = new HashMap();
		params.put("softid", AppConfig.softId);
		params.put("mobile", phone);
		params.put("platform", "android");
		params.put("multiAgent", AppConfig.multiAgent);
		try {
			// md5 hashes phone, softid and a fixed suffix, joined in that order. On failure the
			// request is sent without md5.
			params.put("md5", Md5Util.md5(phone + AppConfig.softId + "YOUR_SALT"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Request code 0; onResult does not read it because this screen sends only this request.
		new ServerRequestTask(this, url, params, "POST", this, 0, "findpass")
				.execute(url);
		Log.i(logTag, "findpass = " + params);
	}

	@Override
	public void onResult(String responseText, int request_type) {
		// progressDialog stays null until submitForm shows it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (responseText != null && responseText.length() != 0) {
			Log.i(logTag, "return =" + responseText);
			String[] tmp = AppConfig.split(responseText, "|");
			// "1" means success. For example, "1|Sent" shows "Sent" and closes the screen,
			// "0|Unknown" shows "Unknown" and stays open, and "0" alone shows findpassword_fail.
			if (tmp[0].equals("1")) {
				if (tmp.length > 1) {
					Toast.makeText(this, tmp[1], 3000).show();
				}
				finish();
			} else if (tmp.length > 1) {
				Toast.makeText(this, tmp[1], 3000).show();
			} else {
				Toast.makeText(this, R.string.findpassword_fail, 3000).show();
			}
		} else {
			Toast.makeText(this, R.string.findpassword_fail, 3000).show();
		}
	}
}
