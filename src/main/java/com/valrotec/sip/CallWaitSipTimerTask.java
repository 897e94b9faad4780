/*
 * On each run, advances the activity's hours:minutes:seconds counters, but only while timing is
 * true. It also steps the paging counter and posts message 3 so the handler refreshes the clock
 * text. It runs on the Timer thread, so it changes views only through handler messages.
 */
package com.valrotec.sip;

import java.util.TimerTask;

final class CallWaitSipTimerTask extends TimerTask {
    final CallWaitSipActivity activity;

    CallWaitSipTimerTask(CallWaitSipActivity activity) {
        this.activity = activity;
    }

    public final void run() {
      if ( activity.timing ){
        activity.seconds++;
            // Carry example: 0:59:59 becomes 0:59:60, so seconds reset and minutes reach 60.
            // Minutes then reset and hours increment, giving 1:0:0.
            if (activity.seconds > 59) {
                activity.seconds = 0;
                activity.minutes++;
                if (activity.minutes > 59) {
                    activity.minutes = 0;
                    activity.hours++;
                }
            }
        }
        // pageTicks cycles 0 to 5, so starting from 0 the page advances once every six runs.
        if (activity.pageTicks == 5) {
            activity.pageTicks = 0;
            activity.handler.sendEmptyMessage(2);
        } else {
            activity.pageTicks++;
        }
        // The text refresh is posted every run, even when timing is off and the counters did not
        // change.
        activity.handler.sendEmptyMessage(3);
    }
}
