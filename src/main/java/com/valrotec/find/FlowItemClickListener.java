/*
 * Click handler for one flow-list row. It turns the fragment's operatorType into a carrier label
 * and opens a FlowConfirmDialog for this row's flowId and title. FlowListAdapter.bindItem creates
 * one instance per bind.
 */
package com.valrotec.find;

import android.view.View;

/**
 * 流量包item点击事件
 *
 */
final class FlowItemClickListener implements View.OnClickListener {
    private final String flowId;
    private final String productTitle;
    final FlowListAdapter flowAdapter;

    FlowItemClickListener(FlowListAdapter flowListAdapter, String productTitle,
                          String flowId) {
        this.flowAdapter = flowListAdapter;
        this.productTitle = productTitle;
        this.flowId = flowId;
    }

    public void onClick(View v) {
        // 运营商类型转为运营商名称
        String operatorTypeStr;
        // 0, 1 and 2 map to carrier names. Any other value, including the -1 left when the carrier
        // lookup in FlowListFragment fails, shows the unrecognized label.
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
                flowAdapter.flowFragment, flowAdapter.flowFragment.getActivity(), flowId,
                operatorTypeStr, productTitle);
        flowConfirmDialog.show();
    }
}
