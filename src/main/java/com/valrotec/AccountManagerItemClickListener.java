/*
 * Handles taps on the account-manager list. Each position from 0 to 3 opens a screen or acts.
 * Every position except 1 first needs a bound mobile number in AppConfig and otherwise shows the
 * app_tip_bangding toast.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valrotec.setting.BangDingActivity;
import com.valrotec.setting.ChangePasswordActivity;
import com.valrotec.setting.FindPasswordActivity;
import com.valrotec.sip.SipConfig;
import com.mimi8127.R;

final class AccountManagerItemClickListener implements AdapterView.OnItemClickListener {
	final AccountManagerActivity activity;

	AccountManagerItemClickListener(final AccountManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Positions are tested with separate ifs rather than else-if, but each position matches only
	 * one branch, and the early returns end the tap when no number is bound.
	 */
	public final void onItemClick(final AdapterView adapterview, final View view, final int position, final long l) {
		if (position == 0) {
			if (AppConfig.mobile.length() == 0) {
				Toast.makeText(activity, R.string.app_tip_bangding, 3000)
						.show();
				return;
			}
			final Intent intent = new Intent(activity,
					ChangePasswordActivity.class);
			activity.startActivity(intent);
		}
		if (position == 1) {
			final Intent intent = new Intent(activity,
					FindPasswordActivity.class);
			activity.startActivity(intent);
		}
		if (position == 2) {
			if (AppConfig.mobile.length() == 0) {
				Toast.makeText(activity, R.string.app_tip_bangding, 3000)
						.show();
				return;
			}
			// Position 2 clears the stored mobile, password, account, balance and cert and saves
			// them, so the unbound state is persisted before the SIP teardown and the jump to
			// BangDingActivity.
			AppConfig.mobile = "";
			AppConfig.password = "";
			AppConfig.account = "";
			AppConfig.accountBalance = "";
			AppConfig.cert = "";
			AppConfig.save(activity);
			// A failure while destroying a registered SIP session is only printed, so the cleared
			// account and the navigation still go ahead.
			try {
				if (SipConfig.registered) {
					VIVOApplication.sipDestroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			final Intent intent = new Intent();
			intent.setClass(activity, BangDingActivity.class);
			// CLEAR_TOP drops activities above an existing BangDingActivity in the task, and
			// finish() closes this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}
		if (position == 3) {
			if (AppConfig.mobile.length() == 0) {
				Toast.makeText(activity, R.string.app_tip_bangding, 3000)
						.show();
			} else {
				// Position 3 shows the activity's certificateDialog, but only when a number is
				// bound.
				activity.certificateDialog.show();
			}
		}
	}
}
