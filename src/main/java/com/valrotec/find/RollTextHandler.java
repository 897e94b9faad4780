/*
 * Shows the roll message on the UI thread when RollTextLoader posts to it; the message code is not
 * checked.
 */
package com.valrotec.find;

import android.os.Handler;
import android.os.Message;

final class RollTextHandler extends Handler {
    final FindActivity activity;

    RollTextHandler(FindActivity findActivity) {
        super();
        activity = findActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Null or empty text leaves the current label unchanged.
        if (activity.rollMessage != null && !activity.rollMessage.equals("")) {
            activity.rollText.setText(activity.rollMessage);
        }
    }
}
