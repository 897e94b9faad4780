package com.valrotec;

import android.content.DialogInterface;

final class MoreOtherUpdateConfirmListener implements
		DialogInterface.OnClickListener {
	final MoreOtherActivity activity;

	MoreOtherUpdateConfirmListener(final MoreOtherActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialoginterface,
			final int i) {
		// The dialog is dismissed first, then the progress dialog shows and the download starts.
		dialoginterface.dismiss();
		MoreOtherActivity.showDownloadDialog(activity);
		MoreOtherActivity.startDownload(activity);
	}
}
