/*
 * Handles the outcome of a flow-package request for FlowListFragment. Every overridden callback
 * logs. The two that carry data also dismiss the shared LoadingDialog, and each shows text in a
 * long Toast on the fragment's activity.
 */
package com.valrotec.find;

import android.widget.Toast;

import com.valrotec.utils.Logger;

final class FlowPackagePayCallback extends com.a.a.c.a.d {
    private final String flowId;
    private final LoadingDialog progressDialog;
    final FlowListFragment flowFragment;

    FlowPackagePayCallback(FlowListFragment flowListFragment, String flowId,
            LoadingDialog progressDialog) {
        super();
        this.flowFragment = flowListFragment;
        this.flowId = flowId;
        this.progressDialog = progressDialog;
    }

    @Override
    public void a() {
        super.a();
        Logger.debug();
    }

    @Override
    public void a(com.a.a.b.b exception, String strMsg) {
        Logger.debug();
        // strMsg is shown as given; the dialog is dismissed after the Toast.
        Toast.makeText(flowFragment.getActivity(), strMsg, Toast.LENGTH_LONG).show();

        this.progressDialog.dismiss();
    }

    @Override
    public void a(com.a.a.c.h response) {
        this.progressDialog.dismiss();

        Logger.debug();
        // The String in response.a is split on '|' and only the second field is shown. For
        // example, "1|Order accepted" shows "Order accepted", while a reply without '|' shows
        // nothing.
        String[] replyStr = ((String)response.a).split("\\|");
        if ((replyStr[0] != null) && (replyStr.length > 1) && (replyStr[1] != null))
            Toast.makeText(flowFragment.getActivity(), replyStr[1], Toast.LENGTH_LONG).show();
    }
}
