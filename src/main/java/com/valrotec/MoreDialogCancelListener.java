package com.valrotec;

import android.content.DialogInterface;

final class MoreDialogCancelListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreDialogCancelListener(final MoreActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog,
			final int which) {
		// Cancel only dismisses the dialog; nothing is downloaded.
		dialog.dismiss();
	}
}
