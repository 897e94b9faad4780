package com.valrotec;

import android.content.DialogInterface;

final class MoreLogoutConfirmListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreLogoutConfirmListener(final MoreActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialoginterface,
			final int i) {
		// The dialog is dismissed first, and then logout runs before exit.
		dialoginterface.dismiss();
		activity.logout();
		activity.exit();
	}
}
