/*
 * Runnable that calls loadCallLog on the dial activity, always passing the empty string.
 */
package com.valrotec;

final class DialSearchTask implements Runnable {
	final DialActivity activity;
	
	DialSearchTask(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void run() {
		activity.loadCallLog("");
		
	}

}
