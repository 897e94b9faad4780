/*
 * Polls AppConfig.getNetworkState and posts codes 1, 2 or 3 to statusHandler, and turns a
 * pending-refresh flag into message 4.
 */
package com.valrotec;

import java.util.TimerTask;

final class LatestStatusTimerTask extends TimerTask {
	final LatestActivity activity;

	LatestStatusTimerTask(final LatestActivity activity) {
		super();
		this.activity = activity;
	}

	public final void run() {
		if (AppConfig.getNetworkState(activity) == 1)
			activity.statusHandler.sendEmptyMessage(1);
		if (AppConfig.getNetworkState(activity) == 2)
			activity.statusHandler.sendEmptyMessage(2);
		if (AppConfig.getNetworkState(activity) == 3)
			activity.statusHandler.sendEmptyMessage(3);
		if (AppConfig.pendingRefresh) {
			activity.statusHandler.sendEmptyMessage(4);
			// The flag is cleared after posting, so each pending refresh sends 4 only once.
			AppConfig.pendingRefresh = false;
		}
	}
}
