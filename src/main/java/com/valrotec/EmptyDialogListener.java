/*
 * Dialog button handler that takes no action on click, so the dialog's own behaviour is all that
 * happens.
 */
package com.valrotec;

import android.content.DialogInterface;

/**
 * 没做任何事的监听
 */
final class EmptyDialogListener implements android.content.DialogInterface.OnClickListener {

    final VIVOActivity activity;

    EmptyDialogListener(VIVOActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

    }

}
