/*
 * Spinner dialog shown while a network request is pending; the callers show it, and
 * CardPayCallback or FlowPayCallback dismisses it.
 */
package com.valrotec.find;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimi8127.R;

public final class LoadingDialog extends Dialog {
    private TextView messageText;
    private ProgressBar progressBar;

    /**
     * Inflates the loading layout itself and swaps in a rotating white drawable as the
     * indeterminate spinner. The message view is looked up, but nothing here sets its text.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.dialogBase);
        this.messageText = null;
        this.progressBar = null;
        View view = View.inflate(getContext(), R.layout.dialog_custom_loading, null);
        messageText = (TextView) view.findViewById(R.id.dialog_custom_loading_txt_progress_msg);
        progressBar = (ProgressBar) view.findViewById(R.id.dialog_custom_loading_pb_progress);
        progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.rotate_progress_white));
        setContentView(view);
    }
}
