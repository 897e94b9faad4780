/*
 * Runnable that calls activity.loadCallLogs with an empty string on whatever thread runs it.
 */
package com.valrotec;

final class CallLogLoadRunnable implements Runnable {


    final CallLogActivity activity;

    CallLogLoadRunnable(CallLogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadCallLogs("");
    }
}
