/*
 * Confirmation dialog for buying one flow package. bindViews fills in the phone number, the
 * carrier label and the package title. The OK button sends a pay request for the stored flowId to
 * pay.php. The fragment passed in supplies the activity that hosts the loading dialog, and it is
 * handed to FlowPackagePayCallback together with that dialog.
 */
package com.valrotec.find;

import android.content.Context;
import android.widget.TextView;

import com.valrotec.AppConfig;
import com.valrotec.net.RequestManager;
import com.valrotec.utils.Md5Util;
import com.mimi8127.R;

final class FlowConfirmDialog extends FlowConversionDialog {
    private final String flowId;
    private final String operatorName;
    private final String productTitle;
    final FlowListFragment flowFragment;

    FlowConfirmDialog(FlowListFragment flowListFragment, Context context,
            String flowId, String operatorName, String productTitle) {
        super(context);
        flowFragment = flowListFragment;

        this.flowId = flowId;
        this.operatorName = operatorName;
        this.productTitle = productTitle;
    }

    @Override
    public void bindViews(TextView numberView, TextView operatorView,
    		TextView flowPackageView) {
        numberView.setText(AppConfig.mobile);
        operatorView.setText(this.operatorName + "流量包:");
        flowPackageView.setText(this.productTitle);
    }

    @Override
    public void onButtonClick(int buttonId) {
        // Only the OK button id is handled; any other id does nothing.
        switch (buttonId) {
        case R.id.flowcharge_dialog_ok:
            // Shown before the request goes out; the same instance is passed to
            // FlowPackagePayCallback below.
            LoadingDialog progressDialog = new LoadingDialog(flowFragment.getActivity());
            progressDialog.show();

            final String flowId = this.flowId;

            String md5 = null;
            try {
                // The hash input is the mobile number twice (once for mobile and once for paytel),
                // then flowId, softId and the fixed suffix. If hashing throws, md5 stays null and
                // the request is still sent with it.
                md5 = Md5Util.md5(AppConfig.mobile + AppConfig.mobile + flowId
                        + AppConfig.softId + "YOUR_SALT");
            } catch (Exception e) {
            }

            Object requestParams = new com.a.a.c.f();
            ((com.a.a.c.f) requestParams).a("mobile", AppConfig.mobile);
            ((com.a.a.c.f) requestParams).a("paytel", AppConfig.mobile);
            ((com.a.a.c.f) requestParams).a("softId", AppConfig.softId);
            ((com.a.a.c.f) requestParams).a("md5", md5);
            ((com.a.a.c.f) requestParams).a("flowId", flowId);

            final FlowPackagePayCallback callback = new FlowPackagePayCallback(
                    this.flowFragment, flowId, progressDialog);

            RequestManager.getInstance().sendRequest((com.a.a.c.f) requestParams,
                    callback, AppConfig.mainHost + "lyb/tel/pay.php");
            break;
        }
    }
}
