/*
 * Clicking the bound view finishes MoreOtherActivity; the clicked view itself is not read.
 */
package com.valrotec;

import android.view.View;

final class MoreOtherBackClickListener implements View.OnClickListener {
	final MoreOtherActivity activity;

	MoreOtherBackClickListener(final MoreOtherActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View view) {
		activity.finish();
	}
}
