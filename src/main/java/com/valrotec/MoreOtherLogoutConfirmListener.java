package com.valrotec;

import android.content.DialogInterface;

final class MoreOtherLogoutConfirmListener implements
		DialogInterface.OnClickListener {
	final MoreOtherActivity activity;

	MoreOtherLogoutConfirmListener(final MoreOtherActivity activity) {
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
