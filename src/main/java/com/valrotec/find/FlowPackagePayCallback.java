package com.valrotec.find;

import android.widget.Toast;

import com.valrotec.AppConfig;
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
        String message = "Mobile :" + AppConfig.mobile + "\nflowId :"
                + flowId;
        Logger.debug();
    }

    @Override
    public void a(com.a.a.b.b arg1, String arg2) {
        String message = "onFailure :" + arg2;
        Logger.debug();
        Toast.makeText(flowFragment.getActivity(), arg2, 1).show();

        this.progressDialog.dismiss();
    }

    @Override
    public void a(com.a.a.c.h arg2) {
        this.progressDialog.dismiss();

        String message = "onSuccess :" + (String)arg2.a;
        Logger.debug();
        String[] replyStr = ((String)arg2.a).split("\\|");
        if ((replyStr[0] != null) && (replyStr.length > 1) && (replyStr[1] != null))
            Toast.makeText(flowFragment.getActivity(), replyStr[1], 1).show();
    }
}
