/*
 * Turns integer message codes into changes on the shared CallWaitActivity fields, on the looper
 * this handler was created on. CallWaitTimerTask posts codes 2, 4, 5, 6 and 8 and
 * CallWaitPhoneStateListener posts 10, so call state reaches the views here.
 */
package com.valrotec;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.valrotec.service.MediaPlayService;

final class CallWaitHandler extends Handler {
	final CallWaitActivity activity;

	CallWaitHandler(CallWaitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// There is no zero padding: hours 1, minutes 5 and seconds 9 show as 1:5:9.
		case 2:
			StringBuilder callDuration = new StringBuilder(
					String.valueOf(activity.hours));
			callDuration.append(":");
			callDuration.append(activity.minutes);
			callDuration.append(":");
			callDuration.append(activity.seconds);
			activity.timerText.setText(callDuration.toString());
			break;
		// Stops MediaPlayService only while callActive and then clears the flag through
		// resetCallActive. It removes the popup in auto-answer mode and always finishes the
		// activity.
		case 4:
			if (activity.callActive) {
				Intent i = new Intent(activity, MediaPlayService.class);
				activity.stopService(i);
				CallWaitActivity.resetCallActive(activity);
			}
			if (activity.prefs.getBoolean("autoanswer")) {
				activity.clearTopWindow(activity.popupView);
			}
			activity.finish();
			break;
		case 5:
			if (activity.callActive) {
				Intent i = new Intent(activity, MediaPlayService.class);
				activity.stopService(i);
				CallWaitActivity.resetCallActive(activity);
			}
			break;
		// Closes only while ringing.
		case 6:
			if (activity.telephony.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
				if (activity.prefs.getBoolean("autoanswer")) {
					activity.clearTopWindow(activity.popupView);
				}
				activity.finish();
			}
			break;
		case 7:
			CallWaitActivity.initAdIndicators(activity);
			break;
		// Wraps around after the last page: with 3 ad views, item 2 goes to 0 and any other item
		// goes to item + 1.
		case 8:
			if (activity.adPager == null || activity.adViews == null
					|| activity.dots.length == 0) {
				break;
			}
			if (activity.adPager.getCurrentItem() == activity.adViews.size() - 1) {
				activity.adPager.setCurrentItem(0);
			} else {
				activity.adPager.setCurrentItem(
						activity.adPager.getCurrentItem() + 1);
			}
			break;
		// Nulling ringPlayer after release keeps a repeated code 10 from touching the released
		// player. Exceptions from stop or release are swallowed.
		case 10:
			try {
				if (activity.ringPlayer != null) {
					activity.ringPlayer.stop();
					activity.ringPlayer.release();
					activity.ringPlayer = null;
				}
			} catch (Exception ex) {
				
			}
			break;
		}
	}
}
