/*
 * Confirm button of MoreActivity's update dialog. It starts the download through MoreActivity's
 * static helpers with the activity it was built with; the button index is not used.
 */
package com.valrotec;

import android.content.DialogInterface;

final class MoreUpdateConfirmListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreUpdateConfirmListener(final MoreActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog,
			final int which) {
		// The dialog is dismissed first, then the progress dialog shows and the download starts.
		dialog.dismiss();
		MoreActivity.showDownloadDialog(activity);
		MoreActivity.startDownload(activity);
	}
}
