/*
 * Any tap on the bound list opens CallSettingActivity from MoreActivity, whatever its position;
 * the row, view and id arguments are not read.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrotec.setting.CallSettingActivity;

final class MoreCallSettingClickListener implements AdapterView.OnItemClickListener {
	final MoreActivity activity;

	MoreCallSettingClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(final AdapterView adapterview,
			final View view, final int i, final long l) {
		final Intent intent = new Intent(activity, CallSettingActivity.class);
		activity.startActivity(intent);
	}
}
