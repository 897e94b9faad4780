/*
 * Advances the activity's clock on every run, with no timing flag to pause it. It uses elapsed as
 * a counter that runs from 0 to 5: on a run where it equals 5, it resets and posts message 2 to
 * turn the advert page. Message 3 is posted every run to refresh the clock text.
 */
package com.valrotec.sip;

import java.util.TimerTask;

final class NewCallWaitSipTimerTask extends TimerTask {
    final NewCallWaitSipActivity activity;

    NewCallWaitSipTimerTask(NewCallWaitSipActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.seconds++;
        // For example, 0:0:59 rolls to 0:1:0, and 0:59:59 rolls to 1:0:0.
        if (activity.seconds > 59) {
            activity.seconds = 0;
            activity.minutes++;
            if (activity.minutes > 59) {
                activity.minutes = 0;
                activity.hours++;
            }
        }
        if (activity.elapsed == 5) {
            activity.elapsed = 0;
            activity.handler.sendEmptyMessage(2);
        } else {
            activity.elapsed++;
        }
        activity.handler.sendEmptyMessage(3);
    }
}
