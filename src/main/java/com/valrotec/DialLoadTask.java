/*
 * Runnable that calls DialActivity.loadServerNotice for the activity it was built with.
 */
package com.valrotec;

final class DialLoadTask implements Runnable {
	final DialActivity activity;
	
	DialLoadTask(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void run() {
		DialActivity.loadServerNotice(activity);
		
	}

	

}
