/*
 * Confirm handler that dismisses the dialog first, then calls MeActivity.logout and then exit, in
 * that order.
 */
package com.valrotec;

import android.content.DialogInterface;

final class MeLogoutConfirmListener implements DialogInterface.OnClickListener {
	final MeActivity activity;

	MeLogoutConfirmListener(final MeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog,
			final int which) {
		dialog.dismiss();
		activity.logout();
		activity.exit();
	}
}
