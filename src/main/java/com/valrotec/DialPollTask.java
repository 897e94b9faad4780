package com.valrotec;

import java.util.TimerTask;

final class DialPollTask extends TimerTask {
	final DialActivity activity;
	
	DialPollTask(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void run() {
		// Each run posts the network state as code 1, 2 or 3. sortMode counts 0 to 5 and then
		// resets, so code 5 is sent every sixth run.
		if (AppConfig.getNetworkState(activity) == 1) {
			activity.handler.sendEmptyMessage(1);
		}
		if (AppConfig.getNetworkState(activity) == 2) {
			activity.handler.sendEmptyMessage(2);
		}
		if (AppConfig.getNetworkState(activity) == 3) {
			activity.handler.sendEmptyMessage(3);
		}
		if (activity.sortMode < 5) {
			activity.sortMode++;
		} else {
			activity.sortMode = 0;
			activity.handler.sendEmptyMessage(5);
		}
		
	}

	

}
