/*
 * Handles the outcome of the card recharge request sent from FindActivity.onCardSubmit. Both
 * overrides that take arguments close the loading dialog. The two-argument one only dismisses and
 * logs. The response override parses a pipe-separated reply and, when its first field is "1",
 * shows a success message, stores the seventh field as the balance and saves the configuration.
 */
package com.valrotec.find;

import android.widget.Toast;

import com.valrotec.AppConfig;
import com.valrotec.utils.Logger;
import com.mimi8127.R;

final class CardPayCallback extends com.a.a.c.a.d {
    final FindActivity activity;
    private final LoadingDialog dialog;

    CardPayCallback(FindActivity findActivity, LoadingDialog loadingDialog) {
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
        String result = (String) response.a;
        // The activity's own progress dialog is closed too if one exists; onCreate sets it to null
        // and nothing here creates it.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (result == null || result.length() == 0) {
            Toast.makeText(
                    activity, R.string.app_chongzhi_fail, 2000)
                    .show();
            return;
        }
        String[] strResult = AppConfig.split(result, "|");
        // Any status other than "1" shows the second field as the message, e.g. "0|bad card"
        // toasts "bad card". A reply with only one field returns without any message.
        if (strResult[0] == null || !strResult[0].equals("1")) {
            if (strResult.length >= 2) {
                Toast.makeText(activity, strResult[1], 3000)
                        .show();
                return;
            }
            return;
        }
        Toast.makeText(
                this.activity, R.string.app_chongzhi_success, 3000)
                .show();
        // Index 6 is the balance slot of a successful reply, e.g. "1|a|b|c|d|e|12.50" stores
        // "12.50" before persisting.
        AppConfig.balance = strResult[6];
        AppConfig.save(this.activity);
    }
}
