/*
 * Lets the user pay for data with a recharge card. The submit button calls checkCard, which
 * rejects empty fields and asks the user to confirm AppConfig.mobile and mobileTypeName. Only the
 * dialog's confirm button, through FlowRechargeConfirmListener, calls submitRecharge, which signs
 * and sends the request. A thread started in onCreate runs FlowRechargeLoadRunnable with this
 * activity.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.find.LoadingDialog;
import com.valrotec.net.RequestManager;
import com.valrotec.utils.Logger;
import com.valrotec.utils.Md5Util;
import com.mimi8127.R;

/**
 * 流量充值: 用充值卡为绑定号码充流量, 确认号码和运营商后提交到cardpay.php
 */
public class FlowRechargeActivity extends Activity {
	/**
	 * -1 and 未知 stay until something else sets them; mobileTypeName is shown exactly as it is in
	 * the confirmation dialog.
	 */
	int mobileType = -1;
	String mobileTypeName = "未知";
	private TextView titleText;
	private EditText cardNumberInput;
	private EditText cardPwdInput;
	private Button submitButton;
	/**
	 * cardNumber and cardPwd are copied from the inputs in checkCard and read later by
	 * submitRecharge, so the values sent are those from the moment the dialog opened, even if the
	 * fields are edited while it is up.
	 */
	private String cardNumber;
	private String cardPwd;

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	// 卡号和密码不能为空, 确认充值号码和运营商后再提交
	final void checkCard() {
		cardNumber = cardNumberInput.getText().toString();
		cardPwd = cardPwdInput.getText().toString();
		if (cardNumber.length() == 0 || cardPwd.length() == 0) {
			Toast.makeText(this, R.string.chongzhi_find_param_error, Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.app_tip)
				.setMessage(getString(R.string.app_telephone_tip) + AppConfig.mobile + "\n" + mobileTypeName)
				.setPositiveButton(R.string.app_ok, new FlowRechargeConfirmListener(this))
				.setNegativeButton(R.string.app_cancel, null).show();
	}

	final void submitRecharge() {
		LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		String md5 = null;
		try {
			// The signature is the MD5 of the mobile number, card number and password joined in
			// this order, followed by a constant.
			md5 = Md5Util.md5(AppConfig.mobile + cardNumber + cardPwd + "SIGN_SALT_PLACEHOLDER");
		} catch (Exception e) {
		}
		com.a.a.c.f params = new com.a.a.c.f();
		params.a("mobile", AppConfig.mobile);
		params.a("card", cardNumber);
		params.a("pass", cardPwd);
		params.a("md5", md5);
		Logger.info();
		// The loading dialog shown above is not closed here; it is handed to the request callback
		// together with the activity.
		RequestManager.sendRequest(params, new FlowRechargeRequestCallback(this, loadingDialog),
				AppConfig.cardHost + "lyb/tel/cardpay.php");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_recharge);
		new Thread(new FlowRechargeLoadRunnable(this)).start();
		findViewById(R.id.title_btn1).setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.app_title_center);
		titleText.setText(R.string.flow_recharge_title);
		cardNumberInput = (EditText) findViewById(R.id.id_et_card_number);
		cardPwdInput = (EditText) findViewById(R.id.id_et_card_pwd);
		submitButton = (Button) findViewById(R.id.id_bt_recharge);
		submitButton.setOnClickListener(new FlowRechargeSubmitListener(this));
	}
}
