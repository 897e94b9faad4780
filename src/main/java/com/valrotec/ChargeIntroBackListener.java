/*
 * A click listener whose only job is to finish the given ChargeIntroActivity.
 */
package com.valrotec;

import android.view.View;

final class ChargeIntroBackListener implements View.OnClickListener {
	final ChargeIntroActivity activity;

	ChargeIntroBackListener(ChargeIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
