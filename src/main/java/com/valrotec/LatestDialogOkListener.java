/*
 * Forwards a dialog button tap to LatestActivity.handleConfirm and ignores which dialog and which
 * button were pressed.
 */
package com.valrotec;

import android.content.DialogInterface;

final class LatestDialogOkListener implements DialogInterface.OnClickListener {
	final LatestActivity activity;

	LatestDialogOkListener(final LatestActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog,
			final int which) {
		activity.handleConfirm();
	}
}
