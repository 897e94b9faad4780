/*
 * Button handler for dialogs shown by MoreOtherActivity; it holds the activity but acts only on
 * the DialogInterface it receives.
 */
package com.valrotec;

import android.content.DialogInterface;

final class MoreOtherDialogCancelListener implements
		DialogInterface.OnClickListener {
	final MoreOtherActivity activity;

	MoreOtherDialogCancelListener(final MoreOtherActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog,
			final int which) {
		// Cancel only dismisses the dialog; nothing is downloaded.
		dialog.dismiss();
	}
}
