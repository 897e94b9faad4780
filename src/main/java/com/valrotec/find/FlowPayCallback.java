/*
 * Handles the reply to the card payment sent from CardPayDialog, dismissing its loading dialog in
 * both overrides that take arguments. A null reply shows a fixed notice. Otherwise the reply is
 * split on "|", and only when it has exactly two fields is the second shown as a toast.
 */
package com.valrotec.find;

import android.widget.Toast;

import com.valrotec.utils.Logger;

final class FlowPayCallback extends com.a.a.c.a.d {
    final FindActivity activity;
    private final LoadingDialog dialog;

    FlowPayCallback(FindActivity findActivity, LoadingDialog loadingDialog) {
        super();
        activity = findActivity;
        dialog = loadingDialog;
    }

    @Override
    public final void a() {
        super.a();
        Logger.info();
    }

    @Override
    public final void a(com.a.a.b.b exception, String strMsg) {
        dialog.dismiss();
        Logger.debug();
    }

    @Override
    public final void a(com.a.a.c.h response) {
        dialog.dismiss();
        Logger.info();
        if (response.a == null) {
            Toast.makeText(activity, "流量充值暂时无法使用", Toast.LENGTH_SHORT).show();
            return;
        }
        // The pipe is escaped because String.split takes a regex. For example, "0|done" shows
        // "done", while "1|a|b" shows nothing.
        String[] result = ((String) response.a).split("\\|");
        if (result.length == 2) {
            Toast.makeText(activity, result[1], Toast.LENGTH_SHORT).show();
        }
    }
}
