/*
 * Handles the hang-up, speaker and microphone buttons of the call-wait screen through
 * NewCallWaitActivity's audioManager and views. Besides changing the audio routing, it writes
 * speakerOn and microphoneMuted on the activity and swaps each button's image to match. Hang-up
 * swaps the end icon and then hands off to the static NewCallWaitActivity.hangUp.
 */
package com.valrotec;

import android.view.View;

import com.valrotec.utils.Logger;
import com.mimi8127.R;

/**
 * 点击事件监听
 *
 */
final class NewCallWaitClickListener implements View.OnClickListener {

    final NewCallWaitActivity activity;

    NewCallWaitClickListener(NewCallWaitActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The speaker and microphone buttons record their choice in speakerOn and microphoneMuted, so
     * CallStateListener can reapply it on OFFHOOK.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

            // 挂断
            case R.id.callwait_iv_end:
                Logger.debug();
                activity.endButton.setImageResource(R.drawable.ow_end_call);
                NewCallWaitActivity.hangUp(activity);
                break;
            case R.id.callwait_ib_speakerphone:
                // The current state is flipped: off becomes on and on becomes off.
                activity.audioManager
                        .setSpeakerphoneOn(!activity.audioManager.isSpeakerphoneOn());
                // The state is read back after toggling, so the icon and flag follow what the
                // audio manager reports.
                if (activity.audioManager.isSpeakerphoneOn()) {
                    activity.speakerButton
                            .setBackgroundResource(R.drawable.ow_speaker);
                    activity.speakerOn = true;
                } else {
                    activity.speakerButton
                            .setBackgroundResource(R.drawable.cw_speaker);
                    activity.speakerOn = false;
                }
                break;
            case R.id.callwait_ib_microphone:
                // Icon and flag are set from the state before the toggle: not muted now means it
                // is about to be muted.
                if (!activity.audioManager.isMicrophoneMute()) {
                    activity.microphoneButton
                            .setBackgroundResource(R.drawable.ow_miro);
                    activity.microphoneMuted = true;
                } else {
                    activity.microphoneButton
                            .setBackgroundResource(R.drawable.cw_miro);
                    activity.microphoneMuted = false;
                }
                // The mute state is read again after the icons are set. Nothing has changed it
                // yet, so mute is the opposite of the state tested above, and icon, flag and audio
                // agree. For example, if the microphone was not muted before the tap, the icon
                // becomes ow_miro, microphoneMuted becomes true and mute is true.
                boolean mute = !activity.audioManager.isMicrophoneMute();
                activity.audioManager.setMicrophoneMute(mute);
                break;
            default:
                break;
        }
    }
}
