package com.valrotec.sip;

final class CallWaitSipUpdater implements Runnable {
    final CallWaitSipActivity activity;

    CallWaitSipUpdater(CallWaitSipActivity activity) {
        this.activity = activity;
    }

    /**
     * Lets the clock update be posted as a Runnable; no state of its own.
     */
    public final void run() {
         CallWaitSipActivity.updateClock(activity);
    }
}
