/*
 * Handles the reply to the flow-list query sent from FlowListFragment.onAttach. The no-argument
 * a() shows the loading dialog, and the two-argument a() only dismisses it. a(response) parses the
 * reply into FlowListItem entries and appends them to the fragment's flowItems. It then resizes
 * and refreshes the list and dismisses the dialog.
 */
package com.valrotec.find;

import com.valrotec.listview.FlowListItem;
import com.valrotec.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量包列表查询回调
 *
 */
final class FlowQueryCallback extends com.a.a.c.a.d {
    private final LoadingDialog progressDialog;
    final FlowListFragment flowFragment;

    FlowQueryCallback(FlowListFragment flowListFragment, LoadingDialog progressDialog) {
        super();
        this.flowFragment = flowListFragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void a() {
        super.a();
        this.progressDialog.show();
    }

    @Override
    public void a(com.a.a.b.b exception, String strMsg) {
        Logger.debug();
        progressDialog.dismiss();
    }

    @Override
    public void a(com.a.a.c.h response) {
        Logger.debug();
        String responseStr = (String)response.a;

        if (responseStr != null) {
            // The reply is read as a status, a '|' and a JSON array, e.g.
            // 1|[{"title":"T","id":"7"}]. Any first segment other than 1, or a missing second
            // segment, leaves the list untouched.
            String[] responseSegs = responseStr.split("\\|");
            if (responseSegs[0].equals("1") && responseSegs.length > 1) {
                try {
                    JSONArray flowArray = new JSONArray(responseSegs[1]);
                    int itemNum = flowArray.length();

                    for (int index = 0; index < itemNum; ++index) {
                        int itemHeightDp = 40;
                        // Set on every pass, always to 40 dp times the array length, so 3 items
                        // give 120 dp. An empty array never enters the loop, and the height keeps
                        // its previous value.
                        flowFragment.listHeightDp = (itemHeightDp * itemNum);

                        JSONObject flowJSONItem = (JSONObject) flowArray
                                .get(index);
                        String title = flowJSONItem.getString("title");
                        String flowId = flowJSONItem.getString("id");

                        Logger.debug();

                        FlowListItem listItem = new FlowListItem(title, flowId, "", "", "");
                        this.flowFragment.flowItems.add(listItem);
                    }
                }  catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    flowFragment.adjustListHeight();
                    flowFragment.flowAdapter.notifyDataSetChanged();
                }

            }
        }
        progressDialog.dismiss();
    }
}
