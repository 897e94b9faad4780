/*
 * Dialog button handler that dismisses the dialog it was called from, whichever button was
 * pressed.
 */
package com.valrotec;

import android.content.DialogInterface;

/**
 * 取消监听
 */
final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

    final VIVOActivity activity;

    DismissDialogListener(VIVOActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
