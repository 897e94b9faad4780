/*
 * Confirmation dialog opened by FindActivity.onRechargeSubmit that, on OK, signs and sends the
 * entered card number and password for the current mobile number. It shows a LoadingDialog and
 * builds the request parameters with an MD5 signature. It then hands them to RequestManager with a
 * FlowPayCallback that later dismisses that loading dialog, and closes itself at once.
 */
package com.valrotec.find;

import android.content.Context;
import android.widget.TextView;

import com.valrotec.AppConfig;
import com.valrotec.net.RequestManager;
import com.valrotec.utils.BaseDialog;
import com.valrotec.utils.Logger;
import com.valrotec.utils.Md5Util;
import com.mimi8127.R;

final class CardPayDialog extends BaseDialog {
    final FindActivity activity;
    private final String cardNumber;
    private final String cardPassword;

    CardPayDialog(FindActivity findActivity, Context context, String cardNumber, String cardPassword) {
        super(context);
        activity = findActivity;
        this.cardNumber = cardNumber;
        this.cardPassword = cardPassword;
    }

    @Override
    public final void onButtonClick(int viewId) {
        // Only the OK button sends anything; other ids passed through are ignored.
        if (viewId == R.id.flowcharge_dialog_ok) {
            LoadingDialog dialog = new LoadingDialog(activity);
            dialog.show();
            String md5 = null;
            try {
                // The signature covers mobile, card and password, concatenated in that order and
                // followed by a fixed suffix. If hashing throws, md5 stays null and the request is
                // still sent with it.
                md5 = Md5Util.md5(AppConfig.mobile + cardNumber + cardPassword + "SIGN_SALT_PLACEHOLDER");
            } catch (Exception e) {
            }
            com.a.a.c.f params = new com.a.a.c.f();
            params.a("mobile", AppConfig.mobile);
            params.a("card", cardNumber);
            params.a("pass", cardPassword);
            params.a("md5", md5);
            Logger.info();
            FlowPayCallback callBack = new FlowPayCallback(activity, dialog);
            RequestManager.getInstance();
            RequestManager.sendRequest(params, callBack, AppConfig.cardHost + "lyb/tel/cardpay.php");
            // Closing the confirmation right after sending leaves only the loading dialog visible
            // until the callback dismisses it.
            dismiss();
        }
    }

    @Override
    public final void bindViews(TextView view, TextView target) {
        // Shows the carrier name resolved by MobileTypeLoader, which is still the default if that
        // thread has not finished, next to the current mobile number.
        target.setText(activity.carrierName);
        view.setText(AppConfig.mobile);
    }
}
