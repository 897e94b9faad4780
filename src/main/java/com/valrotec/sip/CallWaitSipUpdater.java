package com.valrotec.sip;

final class CallWaitSipUpdater implements Runnable {
    final CallWaitSipActivity activity;

    CallWaitSipUpdater(CallWaitSipActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the advert bitmaps off the main thread; no state of its own.
     */
    public final void run() {
         CallWaitSipActivity.loadAdverts(activity);
    }
}
