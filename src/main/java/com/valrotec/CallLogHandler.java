/*
 * Handler for CallLogActivity that, on message 7, wraps activity.callLogs in a new CallLogAdapter,
 * sets it on the list and dismisses the loading dialog if it is showing.
 */
package com.valrotec;

import android.os.Handler;
import android.os.Message;

final class CallLogHandler extends Handler {

  final CallLogActivity activity;

    /**
     * Binds to the creating thread's Looper, so create it on the UI thread, because handleMessage
     * touches views.
     */
    CallLogHandler(CallLogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 7:
                activity.adapter = new CallLogAdapter(
                        activity.callLogs, activity);
                activity.listView.setAdapter(activity.adapter);
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
