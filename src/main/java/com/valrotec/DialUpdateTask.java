/*
 * Runnable that calls DialActivity.fetchNetworkTime for its activity when run.
 */
package com.valrotec;

final class DialUpdateTask implements Runnable {
	final DialActivity activity;
	
	DialUpdateTask(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void run() {
		DialActivity.fetchNetworkTime(activity);
		
	}

	

}
