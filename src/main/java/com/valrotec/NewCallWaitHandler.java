package com.valrotec;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.valrotec.service.MediaPlayService;

final class NewCallWaitHandler extends Handler {
	final NewCallWaitActivity activity;

	NewCallWaitHandler(final NewCallWaitActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(final Message message) {
		super.handleMessage(message);
		// Message 10 ends the ring and 2 shows the time. Messages 4 and 5 stop MediaPlayService
		// and play the ring while dialing, and 6 closes the screen on an incoming ring.
		switch (message.what) {
		default:
			break;
		case 10:
			try {
				if (activity.ringtonePlayer != null) {
					activity.ringtonePlayer.release();
					activity.ringtonePlayer.stop();
				}
				break;
			} catch (Exception e) {
				break;
			}

		case 2:
			// The time is shown without zero padding, so 0 h, 5 min and 7 s appear as 0:5:7.
			activity.timeText.setText((new StringBuilder(
					String.valueOf(activity.hours))).append(":")
					.append(activity.minutes).append(":")
					.append(activity.secondsPart).toString());
			break;

		case 4:
			if (activity.isDialing) {
				Intent intent = new Intent(activity, MediaPlayService.class);
				activity.stopService(intent);
				activity.playRing();
			}
			// With autoanswer on, waitView is cleared before finish.
			if (activity.settings.getBoolean("autoanswer")) {
				activity.clearTopWindow(activity.waitView);
			}
			activity.finish();
			break;
		case 5:
			if (activity.isDialing) {
				Intent intent = new Intent(activity, MediaPlayService.class);
				activity.stopService(intent);
				activity.playRing();
			}
			break;
		case 6:
			// Acts only while the phone is in CALL_STATE_RINGING. In any other state the message
			// is ignored.
			if (activity.telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
				if (activity.settings.getBoolean("autoanswer")) {
					activity.clearTopWindow(activity.waitView);
				}
				activity.finish();
				break;
			}
			break;
		}

	}
}
