package com.valrotec;

import android.telephony.TelephonyManager;

import java.util.TimerTask;

/**
 * Periodic tick that updates counters and posts codes to the activity handler.
 */
final class CallWaitTimerTask extends TimerTask {
	final CallWaitActivity activity;

	CallWaitTimerTask(CallWaitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Time counts only while off hook; seconds roll into minutes at 60, minutes into hours at
		// 60.
		if (activity.telephony.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
			activity.seconds++;
			if (activity.seconds > 59) {
				activity.seconds = 0;
				activity.minutes++;
				if (this.activity.minutes > 59) {
					activity.minutes = 0;
					activity.hours++;
				}
			}
		}
		if (AppConfig.autoAnswering) {
			// ticks stays at 5 once reached, so code 6 is then sent on every tick.
			if (activity.ticks == 5) {
				activity.handler.sendEmptyMessage(6);
			} else {
				activity.ticks++;
			}
		}
		if (AppConfig.hangupPending) {
			AppConfig.hangupPending = false;
			activity.handler.sendEmptyMessage(4);
		}
		if (activity.callActive && AppConfig.autoAnswering) {
			activity.handler.sendEmptyMessage(5);
		}
		// adCount cycles 0..5, so the pager advances every sixth tick.
		if (activity.adCount == 5) {
			activity.adCount = 0;
			activity.handler.sendEmptyMessage(8);
		} else {
			activity.adCount++;
		}
		this.activity.handler.sendEmptyMessage(2);
	}
}
