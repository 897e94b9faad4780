/*
 * Changes the account password. submit checks the old, new and confirmation fields, then posts the
 * old and new passwords with the stored mobile and an MD5 signature. onResult reads the
 * pipe-separated reply and, on status 1, saves the new password into AppConfig and closes the
 * screen. newPassword is kept as a field between submit and onResult, so the value saved is the
 * one that was sent.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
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

public class ChangePasswordActivity extends Activity implements ResultCallback {
	private TextView titleView;

	// 回退按钮
	private View backButton;
	private Button rightButton;
	View submitButton;

	private EditText phoneEdit;
	/**
	 * Package-private so the static submit can read them from the activity.
	 */
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmEdit;

	/**
	 * Copied from the fields by submit; onResult stores newPassword on success.
	 */
	String oldPassword;
	String newPassword;

	String logTag = "ChangePasswordActivity";
	ProgressDialog progressDialog = null;

	// 校验输入后提交修改密码请求，密码长度不超过16位
	static void submit(ChangePasswordActivity activity) {
		// Fields are checked in order, each for empty and then for more than 16 characters, and
		// the first failure shows a toast and stops; a 17-character old password is rejected
		// before the new one is even read.
		activity.oldPassword = activity.oldPasswordEdit.getText().toString();
		if (activity.oldPassword.length() == 0) {
			Toast.makeText(activity, R.string.changepassword_5, 3000).show();
		} else if (activity.oldPassword.length() > 16) {
			Toast.makeText(activity, R.string.changepassword_6, 3000).show();
		} else {
			activity.newPassword = activity.newPasswordEdit.getText().toString();
			if (activity.newPassword.length() == 0) {
				Toast.makeText(activity, R.string.changepassword_5, Toast.LENGTH_SHORT).show();
			} else if (activity.newPassword.length() > 16) {
				Toast.makeText(activity.getApplicationContext(), R.string.changepassword_6, Toast.LENGTH_SHORT).show();
			} else {
				String confirm = activity.confirmEdit.getText().toString();
				if (confirm.length() == 0) {
					Toast.makeText(activity, R.string.changepassword_5, 3000).show();
				} else if (confirm.length() > 16) {
					Toast.makeText(activity, R.string.changepassword_6, Toast.LENGTH_SHORT).show();
				} else if (!activity.newPassword.equals(confirm)) {
					Toast.makeText(activity, R.string.changepassword_7, Toast.LENGTH_SHORT).show();
				} else {
					String oldPassword = activity.oldPassword;
					String newPassword = activity.newPassword;
					// The cancelable dialog stays up until onResult dismisses it.
					activity.progressDialog = ProgressDialog.show(activity,
							activity.getString(R.string.app_progress_title),
							activity.getString(R.string.app_progress_tip), true, false);
					activity.progressDialog.setCancelable(true);
					String url = AppConfig.getModifyPasswordUrl();
					Map params = new HashMap();
					params.put("softid", AppConfig.softId);
					params.put("mobile", AppConfig.mobile);
					params.put("oldpass", oldPassword);
					params.put("newpass", newPassword);
					params.put("platform", "android");
					params.put("multiAgent", AppConfig.multiAgent);
					try {
						// The signature covers mobile and soft id only, not either password; if
						// hashing throws, the request goes out without md5.
						params.put("md5", Md5Util.md5(AppConfig.mobile
								+ AppConfig.softId + "YOUR_SALT"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					new ServerRequestTask(activity, url, params, "POST",
							activity, 0, "modipass").execute(url);
					Log.i(activity.logTag, "Modity PWD Url = " + url);
					// Logs a masked copy and leaves params, already given to the task, untouched.
					Map logParams = new HashMap(params);
					logParams.put("oldpass", "***");
					logParams.put("newpass", "***");
					Log.i(activity.logTag, "MODItu = " + logParams);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		submitButton = findViewById(R.id.change_submit);
		titleView = (TextView) findViewById(R.id.app_title_center);
		titleView.setText(R.string.changepassword_title);

		phoneEdit = (EditText) findViewById(R.id.changepassword_edit0);
		// The phone field only displays the stored mobile; the request always uses
		// AppConfig.mobile, not this field's text.
		phoneEdit.setText(AppConfig.mobile);
		oldPasswordEdit = (EditText) findViewById(R.id.changepassword_edit1);
		newPasswordEdit = (EditText) findViewById(R.id.changepassword_edit2);
		confirmEdit = (EditText) findViewById(R.id.changepassword_edit3);

		backButton = findViewById(R.id.title_btn1);
		backButton.setVisibility(View.VISIBLE);

		rightButton = (Button) findViewById(R.id.title_btn4);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.app_ok_tip);

		backButton.setOnClickListener(new ChangePasswordClickListener(this));
		rightButton.setOnClickListener(new ChangePasswordClickListener(this));
		// The right button gets a listener and is then hidden, so submit and back are the only
		// visible actions.
		rightButton.setVisibility(View.GONE);

		submitButton.setOnClickListener(new ChangePasswordClickListener(this));

	}

	@Override
	public void onResult(String responseText, int request_type) {
		// Dismissed whether or not the reply turns out to be usable.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (responseText != null && responseText.length() != 0) {
			Log.i(logTag, "return =" + responseText);
			// Replies read status|message: 1|done shows done, saves the new password and finishes,
			// while any other status only shows its message if one is present.
			String[] tmp = AppConfig.split(responseText, "|");
			if (tmp[0] != null && tmp[0].equals("1")) {
				if (tmp.length > 1)
					Toast.makeText(this, tmp[1], 3000).show();
				// Stored only after success, so AppConfig.password still matches the server's copy
				// when a change fails.
				AppConfig.password = newPassword;
				AppConfig.save(this);
				finish();
			} else {
				if (tmp.length > 1) {
					Toast.makeText(this, tmp[1], 2000).show();
				}
			}
		} else {
			// A null or empty reply gets the app_chongzhi_fail toast, and the screen stays open
			// for another try.
			Toast.makeText(this, R.string.app_chongzhi_fail, 2000)
					.show();
		}
	}
}
