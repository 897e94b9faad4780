package com.valrotec;

import android.media.AudioManager;
import android.view.View;

import com.valrotec.utils.Logger;
import com.mimi8127.R;

final class CallWaitClickListener implements View.OnClickListener {
	final CallWaitActivity activity;

	CallWaitClickListener(CallWaitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.cw_btn_end:
			Logger.close();
			CallWaitActivity.endCall(activity);
			break;
		// Toggles speakerphone, then reads the state back so the button image and speakerOn flag
		// follow what AudioManager reports.
		case R.id.cw_btn_mt:
			boolean z;
			AudioManager audioManager = activity.audioManager;
			if (activity.audioManager.isSpeakerphoneOn()) {
				z = false;
			} else {
				z = true;
			}
			audioManager.setSpeakerphoneOn(z);
			if (activity.audioManager.isSpeakerphoneOn()) {
				activity.speakerButton
						.setBackgroundResource(R.drawable.mt_select);
				activity.speakerOn = true;
			} else {
				activity.speakerButton
						.setBackgroundResource(R.drawable.mt_none);
				activity.speakerOn = false;
			}
			break;
		// Flag and image come from the state before the toggle: microphoneMuted true means the
		// microphone is being muted.
		case R.id.cw_btn_voice:
			if (activity.audioManager.isMicrophoneMute()) {
				activity.voiceButton
						.setBackgroundResource(R.drawable.voice_none);
				activity.microphoneMuted = false;
			} else {
				activity.voiceButton
						.setBackgroundResource(R.drawable.voice_select);
				activity.microphoneMuted = true;
			}
			activity.audioManager
					.setMicrophoneMute(!activity.audioManager.isMicrophoneMute());
			break;
		}
	}
}
