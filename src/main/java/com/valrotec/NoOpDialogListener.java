/*
 * Dialog button handler with an empty onClick. It behaves exactly like EmptyDialogListener.
 */
package com.valrotec;

import android.content.DialogInterface;

/**
 * 没做任何事的监听
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {

    final VIVOActivity activity;

    NoOpDialogListener(VIVOActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {

    }

}
