/*
 * Opens CommendNowActivity on top of the given CommendActivity on any click, leaving the first
 * activity running.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;

final class CommendNowClickListener implements View.OnClickListener {
	final CommendActivity activity;

	CommendNowClickListener(CommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, CommendNowActivity.class);
		activity.startActivity(intent);
	}
}
