/*
 * Lists the flow packages for the phone's carrier. onAttach looks up the carrier type from
 * AppConfig.mobile and sends the query to list.php. onCreateView builds the list view and an
 * adapter over flowItems. FlowQueryCallback then fills flowItems, sets listHeightDp and calls
 * adjustListHeight and notifyDataSetChanged. Those calls need flowListView and flowAdapter, which
 * exist only after onCreateView has run.
 */
package com.valrotec.find;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valrotec.AppConfig;
import com.valrotec.listview.BaseListAdapter;
import com.valrotec.utils.CarrierUtil;
import com.valrotec.utils.Logger;
import com.valrotec.utils.Md5Util;
import com.valrotec.net.RequestManager;
import com.mimi8127.R;

import java.util.ArrayList;
import java.util.List;

/**流量充值列表
 */
public final class FlowListFragment extends Fragment
{
    private ListView flowListView;
    List flowItems = new ArrayList();
    BaseListAdapter flowAdapter;
    /**
     * Stays -1 until onAttach sets it; FlowItemClickListener reads it to label the carrier.
     */
    int operatorType = -1;
    /**
     * Written by FlowQueryCallback as 40 dp per item. At 0 the list is zero pixels high.
     */
    int listHeightDp = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_flow_recharge_intro_list, container,false);
        flowListView = (ListView) contentView.findViewById(R.id.fragment_flow_lv);

        Logger.debug();
        adjustListHeight();

        flowAdapter = new FlowListAdapter(this, getActivity(), flowItems);
        flowListView.setAdapter(flowAdapter);
        return contentView;
    }

    final void adjustListHeight() {
        // 列表项以dp为单位，需转换到px
        int viewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, listHeightDp, this.getResources().getDisplayMetrics());
        flowListView.getLayoutParams().height = viewHeight;
    }

    // 获取运营商类型
    private static int parseOperatorType(String mobile) {
        // Stays -1 when CarrierUtil throws, and that -1 is still sent as the query type.
        int operatorType = -1;
        try {
            operatorType = CarrierUtil.getCarrierType(mobile);
            Logger.debug();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operatorType;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        {
            int operatorType = parseOperatorType(AppConfig.mobile);
            this.operatorType = operatorType;

            listHeightDp = 0;

            final int flowType = operatorType;
            // Created but not shown here; FlowQueryCallback.a() shows it, and its other overrides
            // dismiss it.
            LoadingDialog progressDialog = new LoadingDialog(getActivity());

            String md5 = null;
            try {
                // The hash covers the operator type, softId and the fixed suffix. If hashing
                // throws, md5 is sent as null.
                md5 = Md5Util.md5(flowType + AppConfig.softId + "YOUR_SALT");
            }
            catch (Exception e) {
            }

            Object requestParams = new com.a.a.c.f();
            ((com.a.a.c.f) requestParams).a("type", flowType+"");
            ((com.a.a.c.f) requestParams).a("softId", AppConfig.softId);
            ((com.a.a.c.f) requestParams).a("md5", md5);

            final FlowQueryCallback callback = new FlowQueryCallback(this, progressDialog);
            RequestManager.getInstance().sendRequest((com.a.a.c.f) requestParams,
                    callback, AppConfig.mainHost + "lyb/tel/list.php");

        }
    }
}
