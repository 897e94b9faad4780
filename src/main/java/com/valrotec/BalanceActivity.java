/*
 * Shows the balance screen and queries the server as soon as it opens, by clicking its own query
 * button from onCreate. queryBalance shows a progress dialog and sends the account's mobile,
 * account, soft id and a hash to the proxy address through ServerRequestTask, passing this
 * activity as the ResultCallback. onResult dismisses the dialog and parses the "|"-separated
 * reply. It then stores the balance and valid date in AppConfig and shows them either as money or
 * as minutes.
 */
package com.valrotec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.utils.Md5Util;
import com.mimi8127.R;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 余额查询：向服务器查询余额和有效期并显示
 */
public class BalanceActivity extends Activity implements ResultCallback {
	private TextView titleView;
	private View backButton;
	private TextView balanceText;
	private TextView validDateText;
	private View queryButton;
	/**
	 * Set by queryBalance; onResult checks for null before dismissing it.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance);

		titleView = (TextView) findViewById(R.id.app_title_center);
		titleView.setText(R.string.more_title_3);
		backButton = findViewById(R.id.title_btn1);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BalanceBackListener(this));
		findViewById(R.id.title_btn4).setVisibility(View.GONE);

		balanceText = (TextView) findViewById(R.id.balance_value);
		validDateText = (TextView) findViewById(R.id.balance_valid_date);
		queryButton = findViewById(R.id.balance_query);
		queryButton.setOnClickListener(new BalanceClickListener(this));
		// 进入界面即查询一次
		queryButton.performClick();
	}

	/**
	 * 向服务器查询余额
	 */
	void queryBalance() {
		// The dialog is created non-cancelable and then made cancelable, so the back key can
		// dismiss it while the request is still running.
		progressDialog = ProgressDialog.show(this,
				getString(R.string.app_progress_title),
				getString(R.string.app_progress_tip), true, false);
		progressDialog.setCancelable(true);
		String url = AppConfig.getServerUrl();
		Map map = new HashMap();
		map.put("mobile", AppConfig.mobile);
		map.put("account", AppConfig.account);
		map.put("softid", AppConfig.softId);
		map.put("platform", "android");
		map.put("multiAgent", AppConfig.multiAgent);
		try {
			// The hash covers mobile, softId and a fixed suffix. If MD5 is unavailable, the md5
			// key is left out and the request is still sent.
			map.put("md5", Md5Util.md5(String.valueOf(AppConfig.mobile) + AppConfig.softId + "SALT_PLACEHOLDER"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// this is passed as the ResultCallback, so the reply comes back to onResult below.
		new ServerRequestTask(this, url, map, "POST", this, 0, "balance").execute(new String[] { url });
		Log.i("BalanceActivity", "send url = " + url);
	}

	@Override
	public void onResult(String source, int resultId) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A null or empty reply shows balance_fail and leaves AppConfig unchanged.
		if (source == null || source.length() == 0) {
			Toast.makeText(this, R.string.balance_fail, 3000).show();
			return;
		}
		Log.i("BalanceActivity", "query return = " + source);
		// Expected reply is "1|balance|validDate".
		String[] values = AppConfig.split(source, "|");
		// Success needs a leading "1" and at least three fields; only in this branch are
		// AppConfig.balance and validDate updated, and only in memory.
		if (values.length >= 3 && values[0].equals("1")) {
			AppConfig.balance = values[1];
			AppConfig.validDate = values[2];
			if (AppConfig.minuteMode != 1) {
				balanceText.setText(AppConfig.balance + "元");
			} else {
				// 按费率折算成分钟
				float minutes = Float.valueOf(AppConfig.balance) / AppConfig.minuteRate;
				balanceText.setText(String.valueOf((int) minutes) + "分钟");
			}
			validDateText.setText(AppConfig.validDate);
		} else if (values.length > 1) {
			// A reply such as "0|message" shows its second field as the error text. A single field
			// such as "0" falls through to balance_fail.
			Toast.makeText(this, values[1], 3000).show();
		} else {
			Toast.makeText(this, R.string.balance_fail, 3000).show();
		}
	}
}
