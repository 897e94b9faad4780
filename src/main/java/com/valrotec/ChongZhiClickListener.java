/*
 * On any click, asks ChongZhiActivity.checkAndSubmit to run its check-and-submit step for the
 * activity.
 */
package com.valrotec;

import android.view.View;

final class ChongZhiClickListener implements View.OnClickListener {
	final ChongZhiActivity activity;

	ChongZhiClickListener(ChongZhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ChongZhiActivity.checkAndSubmit(activity);
	}
}
