/*
 * Does NewCallWaitActivity's UI work according to message.what. It stops the ringtone, shows
 * elapsed time, ends dialing and closes the screen, and drives the advert pager. It only reads and
 * writes fields and static helpers of the activity.
 */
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
		// while dialing, 6 closes the screen on an incoming ring, 7 and 8 show and turn the adverts.
		switch (message.what) {
		default:
			break;
		case 10:
			try {
				// The null check covers a ring that never started, and any exception from stop or
				// release is swallowed so the handler keeps working.
				if (activity.ringtonePlayer != null) {
					activity.ringtonePlayer.stop();
					activity.ringtonePlayer.release();
				}
				break;
			} catch (Exception e) {
				break;
			}

		case 2:
			// hours, minutes and secondsPart are joined with colons and no padding is added here,
			// so 0, 5 and 7 show as 0:5:7.
			activity.timeText.setText((new StringBuilder(
					String.valueOf(activity.hours))).append(":")
					.append(activity.minutes).append(":")
					.append(activity.secondsPart).toString());
			break;

		case 4:
			if (activity.isDialing) {
				Intent intent = new Intent(activity, MediaPlayService.class);
				activity.stopService(intent);
				NewCallWaitActivity.stopDialing(activity);
			}
			// When the autoanswer setting is on, waitView is cleared from the top window before
			// the screen finishes.
			if (activity.settings.getBoolean("autoanswer")) {
				activity.clearTopWindow(activity.waitView);
			}
			activity.finish();
			break;
		case 5:
			if (activity.isDialing) {
				Intent intent = new Intent(activity, MediaPlayService.class);
				activity.stopService(intent);
				NewCallWaitActivity.stopDialing(activity);
			}
			break;
		case 6:
			// The screen closes only while the phone is ringing; any other call state leaves it
			// open.
			if (activity.telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
				if (activity.settings.getBoolean("autoanswer")) {
					activity.clearTopWindow(activity.waitView);
				}
				activity.finish();
				break;
			}
			break;
		case 7:
			NewCallWaitActivity.initAdPages(activity);
			break;
		case 8:
			// 广告翻到下一页，末页后回到首页
			if (activity.adPager == null || activity.adViews == null
					|| activity.adImages.length == 0) {
				break;
			}
			// Wraps around: with 3 views, moving from index 2 goes back to 0.
			if (activity.adPager.getCurrentItem() == activity.adViews.size() - 1) {
				activity.adPager.setCurrentItem(0);
			} else {
				activity.adPager.setCurrentItem(activity.adPager.getCurrentItem() + 1);
			}
			break;
		}

	}
}
