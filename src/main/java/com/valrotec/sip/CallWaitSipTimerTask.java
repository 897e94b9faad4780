package com.valrotec.sip;

import java.util.TimerTask;

final class CallWaitSipTimerTask extends TimerTask {
    final CallWaitSipActivity activity;

    CallWaitSipTimerTask(CallWaitSipActivity activity) {
        this.activity = activity;
    }

    public final void run() {
      // The clock only advances while timing is set; paging and the text refresh still happen on
      // every run.
      if ( activity.timing ){
        activity.seconds++;
            if (activity.seconds > 59) {
                activity.seconds = 0;
                activity.minutes++;
                if (activity.minutes > 59) {
                    activity.minutes = 0;
                    activity.hours++;
                }
            }
        }
        // pageCount cycles 0 to 5, so starting from 0 the page advances once every six runs.
        if (activity.pageCount == 5) {
            activity.pageCount = 0;
            activity.handler.sendEmptyMessage(2);
        } else {
            activity.pageCount++;
        }
        activity.handler.sendEmptyMessage(3);
    }
}
