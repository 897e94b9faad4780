/*
 * Reacts to telephony state changes for the call-wait screen. It shares AppConfig flags with
 * CallWaitTimerTask and posts messages to the activity's handler.
 */
package com.valrotec;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valrotec.autoanswer.AutoAnswerIntentService;

final class CallWaitPhoneStateListener extends PhoneStateListener {
	final CallWaitActivity activity;

	CallWaitPhoneStateListener(CallWaitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// An auto-answer that reaches idle raises hangupPending. The timer task later turns
			// that into handler code 4, which finishes the screen.
			if (AppConfig.autoAnswering) {
				AppConfig.hangupPending = true;
				AppConfig.autoAnswering = false;
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			// Code 10 stops and releases the ring player.
			activity.handler.sendEmptyMessage(10);
			// ringingAuto is used once per ring, because it is cleared here and again on off-hook.
			if (AppConfig.ringingAuto && activity.prefs.getBoolean("autoanswer")) {
				Log.i(activity.logTag, "CALL_STATE_RINGING");
				AppConfig.ringingAuto = false;
				AppConfig.autoAnswering = true;
				Intent i = new Intent(activity, AutoAnswerIntentService.class);
				activity.startService(i);
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log.i(activity.logTag, "CALL_STATE_OFFHOOK");
			AppConfig.ringingAuto = false;
			// Going off hook reapplies the mute and speaker choices that the screen's buttons
			// stored in the activity.
			if (activity.microphoneMuted) {
				activity.audioManager.setMicrophoneMute(true);
			} else {
				activity.audioManager.setMicrophoneMute(false);
			}
			if (activity.speakerOn) {
				activity.audioManager.setSpeakerphoneOn(true);
			} else {
				activity.audioManager.setSpeakerphoneOn(false);
			}
			break;
		}
	}
}
