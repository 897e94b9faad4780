/*
 * Sets LatestActivity's network status text from message codes: 1 means no connection, 2
 * connecting and 3 connected, matching the codes LatestStatusTimerTask posts.
 */
package com.valrotec;

import android.os.Handler;
import android.os.Message;

import com.mimi8127.R;

final class LatestStatusHandler extends Handler {
	final LatestActivity activity;

	LatestStatusHandler(final LatestActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(final Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			activity.networkStatusText.setText(R.string.network_no_connect);
			break;
		case 2:
			activity.networkStatusText.setText(R.string.network_connecting);
			break;
		case 3:
			activity.networkStatusText.setText(R.string.network_connected);
			break;
		// Any other code, including the 4 posted for a pending refresh, changes nothing here.
		default:
			break;
		}
	}
}
