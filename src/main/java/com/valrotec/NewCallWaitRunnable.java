package com.valrotec;

final class NewCallWaitRunnable implements Runnable {
	final NewCallWaitActivity activity;

	NewCallWaitRunnable(final NewCallWaitActivity activity) {
		this.activity = activity;
	}

	/**
	 * Wraps startCallBack so it can be posted or scheduled as a Runnable.
	 */
	public final void run() {
		activity.startCallBack();
	}
}
