/*
 * Dialog button handler for MeActivity that only dismisses the dialog and leaves the activity's
 * state untouched.
 */
package com.valrotec;

import android.content.DialogInterface;

final class MeDialogCancelListener implements DialogInterface.OnClickListener {
	final MeActivity activity;

	MeDialogCancelListener(final MeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog,
			final int which) {
		dialog.dismiss();
	}
}
