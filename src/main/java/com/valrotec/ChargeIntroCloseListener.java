/*
 * Finishes the given ChargeIntroActivity on any click of the view it is attached to.
 */
package com.valrotec;

import android.view.View;

final class ChargeIntroCloseListener implements View.OnClickListener {
	final ChargeIntroActivity activity;

	ChargeIntroCloseListener(ChargeIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
