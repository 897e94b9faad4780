/*
 * Watches telephony call states for NewCallWaitActivity. On ringing it always sends message 10 to
 * uiHandler and, when AppConfig.callComing and the autoanswer setting are both true, starts
 * AutoAnswerIntentService. Off-hook reapplies the activity's mute and speaker choices. Idle turns
 * a set callFailed into AppConfig.NEED_CALL_AGAIN.
 */
package com.valrotec;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valrotec.autoanswer.AutoAnswerIntentService;

/**
 * 电话状态监听器
 *
 */
final class CallStateListener extends PhoneStateListener {

    final NewCallWaitActivity activity;

    CallStateListener(NewCallWaitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {

            // 这里用于自动应答  收到来电的时候做相应的操作
            case TelephonyManager.CALL_STATE_RINGING:
                activity.uiHandler.sendEmptyMessage(10);

                if (AppConfig.callComing && activity.settings.getBoolean("autoanswer")) {
                    Log.i(activity.TAG, "CALL_STATE_RINGING");
                    // Clearing callComing before starting the service means a second ring does not
                    // start it again. Setting callFailed lets the later idle state request a new
                    // call.
                    AppConfig.callComing = false;
                    AppConfig.callFailed = true;

                    Intent in = new Intent(activity,
                            AutoAnswerIntentService.class);
                    activity.startService(in);
                }
                break;

            // 按当前设置恢复静音和免提状态
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.i(activity.TAG, "CALL_STATE_OFFHOOK");
                AppConfig.callComing = false;

                // Equivalent to setMicrophoneMute(microphoneMuted). The speaker block below does
                // the same with speakerOn.
                if (!activity.microphoneMuted) {
                    activity.audioManager.setMicrophoneMute(false);
                } else {
                    activity.audioManager.setMicrophoneMute(true);
                }

                if (!activity.speakerOn) {
                    activity.audioManager
                            .setSpeakerphoneOn(false);
                } else {
                    activity.audioManager
                            .setSpeakerphoneOn(true);
                }
                break;

            // 自动应答的通话结束后标记需要重新呼叫
            case TelephonyManager.CALL_STATE_IDLE:
                if (AppConfig.callFailed) {
                    AppConfig.NEED_CALL_AGAIN = true;
                    AppConfig.callFailed = false;
                }
                break;
            default:
                break;
        }
    }
}
