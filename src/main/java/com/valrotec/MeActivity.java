/*
 * Shows AppConfig.mobile and offers logout. The logout button opens showLogoutDialog, whose
 * buttons go to MeLogoutConfirmListener and MeDialogCancelListener, each built with this activity.
 * logout and exit are package-visible.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimi8127.R;

/**
 * 我的：显示绑定的号码，退出登录时清除账号并退出程序
 */
public class MeActivity extends Activity {
	private TextView titleView;
	private TextView mobileText;
	private View logoutButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me);
		titleView = (TextView) findViewById(R.id.app_title_center);
		titleView.setText(R.string.me_title);
		mobileText = (TextView) findViewById(R.id.me_mobile);
		mobileText.setText(AppConfig.mobile);
		logoutButton = findViewById(R.id.me_logout);
		logoutButton.setOnClickListener(new MeLogoutClickListener(this));
	}

	void showLogoutDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.app_tip)
				.setMessage(R.string.me_logout_tip)
				.setPositiveButton(R.string.app_ok, new MeLogoutConfirmListener(this))
				.setNegativeButton(R.string.app_cancel, new MeDialogCancelListener(this))
				.show();
	}

	// 清除账号
	void logout() {
		// The four account fields are emptied before AppConfig.save runs, so it sees the cleared
		// values.
		AppConfig.mobile = "";
		AppConfig.password = "";
		AppConfig.account = "";
		AppConfig.cert = "";
		AppConfig.save(this);
	}

	// 退出程序
	void exit() {
		// The instance returned by VIVOActivity.getInstance() is finished when there is one, and
		// then this activity, so both screens close.
		if (VIVOActivity.getInstance() != null) {
			VIVOActivity.getInstance().finish();
		}
		finish();
	}
}
