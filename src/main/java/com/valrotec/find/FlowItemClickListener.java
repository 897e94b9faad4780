package com.valrotec.find;

import android.view.View;

/**
 * 流量包item点击事件
 *
 */
final class FlowItemClickListener implements View.OnClickListener {
    private final String operatorName;
    private final String flowId;
    final FlowListAdapter flowAdapter;

    FlowItemClickListener(FlowListAdapter flowListAdapter, String flowId,
                          String operatorName) {
        this.flowAdapter = flowListAdapter;
        this.flowId = flowId;
        this.operatorName = operatorName;
    }

    public void onClick(View arg1) {
        // 运营商类型转为运营商名称
        String operatorTypeStr;
        switch (flowAdapter.flowFragment.operatorType) {
            case 0:
                operatorTypeStr = "中国移动";
                break;
            case 1:
                operatorTypeStr = "中国电信";
                break;
            case 2:
                operatorTypeStr = "中国联通";
                break;
            default:
                operatorTypeStr = "无法识别";
                break;
        }

        FlowConfirmDialog flowConfirmDialog = new FlowConfirmDialog(
                flowAdapter.flowFragment, flowAdapter.flowFragment.getActivity(), operatorName,
                operatorTypeStr, flowId);
        flowConfirmDialog.show();
    }
}
