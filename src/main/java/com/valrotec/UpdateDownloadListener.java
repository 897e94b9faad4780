/*
 * Positive-button listener that hands an update confirmation to the VIVOActivity it was built
 * with. The button index is ignored, so any button it is attached to starts the download.
 */
package com.valrotec;

import android.content.DialogInterface;

final class UpdateDownloadListener implements DialogInterface.OnClickListener {

    final VIVOActivity activity;

    UpdateDownloadListener(VIVOActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed first, then the progress dialog is shown and the update
        // package downloaded.
        dialog.dismiss();
        activity.showUpdateProgress();
        activity.downloadUpdate();
    }
}
