/*
 * Runnable that calls DialActivity.addDialedNumberToLog for its activity when the task is run.
 */
package com.valrotec;

final class DialRefreshTask implements Runnable {
	final DialActivity activity;
	
	DialRefreshTask(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void run() {
		DialActivity.addDialedNumberToLog(activity);
		
	}

	

}
