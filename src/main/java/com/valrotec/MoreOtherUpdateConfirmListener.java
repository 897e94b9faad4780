/*
 * Confirm button of MoreOtherActivity's update dialog. It starts the download through
 * MoreOtherActivity's static helpers, passing the activity it was built with, and ignores the
 * button index.
 */
package com.valrotec;

import android.content.DialogInterface;

final class MoreOtherUpdateConfirmListener implements
		DialogInterface.OnClickListener {
	final MoreOtherActivity activity;

	MoreOtherUpdateConfirmListener(final MoreOtherActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog,
			final int which) {
		// The dialog is dismissed first, then the progress dialog shows and the download starts.
		dialog.dismiss();
		MoreOtherActivity.showDownloadDialog(activity);
		MoreOtherActivity.startDownload(activity);
	}
}
