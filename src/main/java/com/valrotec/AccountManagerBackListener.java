/*
 * Closes the account-management screen: a click on the title bar's back button finishes the
 * activity it was built with.
 */
package com.valrotec;

import android.view.View;

final class AccountManagerBackListener implements View.OnClickListener {
	final AccountManagerActivity activity;

	AccountManagerBackListener(final AccountManagerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View view) {
		activity.finish();
	}
}
