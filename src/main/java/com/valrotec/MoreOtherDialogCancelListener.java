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
		// Cancel only dismisses the dialog and leaves the account state unchanged.
		dialoginterface.dismiss();
	}
}
