package com.valrotec.sip;

final class NewCallWaitSipUpdater implements Runnable {
    final NewCallWaitSipActivity activity;

    NewCallWaitSipUpdater(NewCallWaitSipActivity activity) {
        this.activity = activity;
    }

    public final void run() {
         // Loads the advert bitmaps off the main thread; no state of its own.
         NewCallWaitSipActivity.loadAdverts(activity);
    }
}
