/*
 * Logout button listener for MeActivity; a tap only opens the confirmation dialog, and nothing is
 * cleared yet.
 */
package com.valrotec;

import android.view.View;

final class MeLogoutClickListener implements View.OnClickListener {
	final MeActivity activity;

	MeLogoutClickListener(final MeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View view) {
		activity.showLogoutDialog();
	}
}
