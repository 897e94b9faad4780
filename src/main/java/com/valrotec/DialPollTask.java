package com.valrotec;

import java.util.TimerTask;

final class DialPollTask extends TimerTask {
	final DialActivity activity;
	
	DialPollTask(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void run() {
		// Each run posts the network state as code 1, 2 or 3. pollCount counts 0 to 5 and then
		// resets, so code 5 is sent every sixth run.
		if (AppConfig.getNetworkState(activity) == 1) {
			activity.uiHandler.sendEmptyMessage(1);
		}
		if (AppConfig.getNetworkState(activity) == 2) {
			activity.uiHandler.sendEmptyMessage(2);
		}
		if (AppConfig.getNetworkState(activity) == 3) {
			activity.uiHandler.sendEmptyMessage(3);
		}
		if (activity.pollCount < 5) {
			activity.pollCount++;
		} else {
			activity.pollCount = 0;
			activity.uiHandler.sendEmptyMessage(5);
		}
		
	}

	

}
