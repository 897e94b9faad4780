/*
 * Routes taps on MoreActivity's account list. Position 0 opens BalanceActivity when a mobile
 * number is bound and otherwise shows the app_tip_bangding toast. Position 1 opens
 * BangDingActivity and position 2 opens AccountManagerActivity.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valrotec.setting.BangDingActivity;
import com.mimi8127.R;

final class MoreAccountItemClickListener implements AdapterView.OnItemClickListener {
	final MoreActivity activity;

	MoreAccountItemClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(final AdapterView adapterview,
			final View view, final int position, final long l) {
		// This if has no braces and the following chain is separate, so position 0 also reaches
		// the later checks, which then match nothing.
		if (position == 0)
			if (AppConfig.mobile.length() == 0) {
				Toast.makeText(activity,
						activity.getString(R.string.app_tip_bangding), Toast.LENGTH_LONG)
						.show();
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, BalanceActivity.class);
				activity.startActivity(intent);
			}
		if (position == 1) {
			Intent intent = new Intent();
			intent.setClass(activity, BangDingActivity.class);
			activity.startActivity(intent);
		} else if (position == 2) {
			Intent intent = new Intent();
			intent.setClass(activity, AccountManagerActivity.class);
			activity.startActivity(intent);
		}
	}
}
