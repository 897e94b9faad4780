package com.valrotec;

final class NewCallWaitRunnable implements Runnable {
	final NewCallWaitActivity activity;

	NewCallWaitRunnable(final NewCallWaitActivity activity) {
		this.activity = activity;
	}

	/**
	 * Loads the advert bitmaps off the main thread.
	 */
	public final void run() {
		NewCallWaitActivity.loadAdverts(activity);
	}
}
