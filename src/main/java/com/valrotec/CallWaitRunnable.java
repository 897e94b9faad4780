/*
 * Lets a thread or handler run CallWaitActivity.loadAdBitmaps for one activity.
 */
package com.valrotec;

final class CallWaitRunnable implements Runnable {
	final CallWaitActivity activity;

	CallWaitRunnable(CallWaitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CallWaitActivity.loadAdBitmaps(activity);
	}
}
