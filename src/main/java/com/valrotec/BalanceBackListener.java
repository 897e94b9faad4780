/*
 * Closes the balance screen: a click on the title bar's back button finishes the activity.
 */
package com.valrotec;

import android.view.View;

final class BalanceBackListener implements View.OnClickListener {
	final BalanceActivity activity;

	BalanceBackListener(final BalanceActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View view) {
		activity.finish();
	}
}
