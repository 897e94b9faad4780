package com.valrotec;

import android.content.DialogInterface;

final class MoreOtherDialogCancelListener implements
		DialogInterface.OnClickListener {
	final MoreOtherActivity activity;

	MoreOtherDialogCancelListener(final MoreOtherActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialoginterface,
			final int i) {
		// Cancel only dismisses the dialog; nothing is downloaded.
		dialoginterface.dismiss();
	}
}
