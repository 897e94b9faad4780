/*
 * Starts a call to the tapped call-log entry through CallWaitLauncher, after copying the entry's
 * name and number into AppConfig.callName and AppConfig.callNumber.
 */
package com.valrotec;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.valrotec.sip.CallWaitLauncher;

/**
 * 通话历史点击呼叫监听
 */
final class CallLogItemClickListener implements AdapterView.OnItemClickListener {

    final CallLogActivity activity;

    CallLogItemClickListener(CallLogActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {

        Adapter adapter = parent
                .getAdapter();
        // The entry comes from the list's own adapter, so position must index that adapter. The
        // name may be null or empty and is passed on as is.
        CallLogEntry contact = (CallLogEntry) adapter.getItem(position);
        String number = contact.number;
        AppConfig.callName = contact.name;
        AppConfig.callNumber = number;

        CallWaitLauncher.getInstance().start(activity,
                AppConfig.callName, AppConfig.callNumber);
    }

}
