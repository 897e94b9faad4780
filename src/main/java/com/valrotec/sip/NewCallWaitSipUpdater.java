package com.valrotec.sip;

final class NewCallWaitSipUpdater implements Runnable {
    final NewCallWaitSipActivity activity;

    NewCallWaitSipUpdater(NewCallWaitSipActivity activity) {
        this.activity = activity;
    }

    public final void run() {
         // Lets the clock update be posted as a Runnable; no state of its own.
         NewCallWaitSipActivity.updateClock(activity);
    }
}
