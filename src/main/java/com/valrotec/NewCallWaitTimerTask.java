/*
 * Runs once per tick for the call-wait screen: it advances the call clock on NewCallWaitActivity
 * and posts numbered messages to uiHandler. It shares counters (secondsPart, minutes, hours,
 * elapsedTicks, adTicks) and flags (isDialing, AppConfig.callFailed, AppConfig.NEED_CALL_AGAIN)
 * with the activity and the rest of the screen.
 */
package com.valrotec;

import android.telephony.TelephonyManager;

import java.util.TimerTask;

/**
 * 定时任务：通话计时，并定时向界面发送消息
 */
final class NewCallWaitTimerTask extends TimerTask {

    final NewCallWaitActivity activity;

    NewCallWaitTimerTask(NewCallWaitActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Runs once per timer tick. Call time only counts while the phone is off-hook, but message 2
     * is posted on every tick.
     */
    @Override
    public final void run() {
        if (activity.telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            // 如果不是在接听电话界面下 就不让计数
            activity.secondsPart++;

            // 以下是相应计时的逻辑
            if (activity.secondsPart > 59) {
                // Seconds roll over after 59: 59 becomes 0 and minutes goes up by one.
                activity.secondsPart = 0;
                // For example, at 0:59:59 off-hook, secondsPart goes to 60 and resets to 0,
                // minutes goes to 60 and resets to 0, and hours becomes 1, giving 1:00:00. Hours
                // have no upper limit.
                activity.minutes = activity.minutes + 1;
                if (activity.minutes > 59) {
                    activity.minutes = 0;
                    activity.hours = activity.hours + 1;
                }
            }
        }

        if (AppConfig.callFailed) {
            // While callFailed is set, message 6 is sent once the counter reaches 5. The counter
            // is not reset here, so message 6 goes out again on every later tick.
            if (activity.elapsedTicks == 5) {
                activity.uiHandler.sendEmptyMessage(6);
            } else {
                activity.elapsedTicks++;
            }
        }

        // 重新呼叫
        if (AppConfig.NEED_CALL_AGAIN) {
            // The flag is cleared before sending, so message 4 is posted once for each request
            // raised on IDLE.
            AppConfig.NEED_CALL_AGAIN = false;
            activity.uiHandler.sendEmptyMessage(4);
        }

        // Message 5 is posted on every tick while both isDialing and callFailed hold; nothing here
        // clears either flag.
        if (activity.isDialing && AppConfig.callFailed) {
            activity.uiHandler.sendEmptyMessage(5);
        }

        // Message 8 goes out every sixth tick: adTicks counts 0 to 5 and then resets to 0.
        if (activity.adTicks == 5) {
            activity.adTicks = 0;
            activity.uiHandler.sendEmptyMessage(8);
        } else {
            activity.adTicks++;
        }

        // Message 2 is sent last, after this tick has updated the counters.
        activity.uiHandler.sendEmptyMessage(2);
    }
}
