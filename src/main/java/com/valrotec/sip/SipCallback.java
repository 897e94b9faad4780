/*
 * Receives PJSUA events and passes them on to the app. Call-state changes go to a single static
 * CallStateListener shared by all instances. Registration results update SipConfig and clear
 * SipCallManager.connecting. A failed registration is reported to the handler that was given when
 * this callback was created in registerAccount.
 */
package com.valrotec.sip;

import android.os.Handler;
import android.util.Log;

import com.valrotec.utils.Logger;

import org.pjsip.pjsua.PjsuaAppCallback;

/**
 * PJSUA回调类
 * 
 */
public final class SipCallback extends PjsuaAppCallback {
    /** 通话状态 */
    private static CallStateListener callStateListener = null;
    private Handler handler;

    /** @param handler 注册失败时收到消息10 */
    public SipCallback(Handler handler) {
        this.handler = handler;
    }

    /** 设置通话状态监听 */
    public static void setCallStateListener(CallStateListener listener) {
        // Replaces any earlier listener; passing null stops call-state delivery.
        callStateListener = listener;
    }

    /**
     * 启动状态回调 @param msg
     */
    public void onStarted(String msg) {
        Logger.debug();
    }

    /** PJSUA停止回调 */
    public void onStopped(int restart) {
        if (restart == 0) {
            Logger.debug();
        } else {
            Logger.debug();
        }
    }

    /**
     *  呼叫状态回调 @param state
     */
    public void oncallstate(int callState) {
        Logger.debug();

        // Events arriving while no listener is set are dropped.
        if (callStateListener != null) {
            callStateListener.onCallStateCallBack(callState);
        }
    }

    //注册状态回调
    public void onregstate(int status, int code) {
        // Cleared first, whatever the outcome, so register can be called again after this result.
        SipCallManager.connecting = false;
        // regCode keeps the SIP status; releaseSession acts only when it is 200.
        SipConfig.regCode = status;
        Log.e("test",status +  "regcode: " + code);
        
        if (status == 200) {
            // With status 200, code 1 marks the account registered and code 0 marks it
            // unregistered. Any other code leaves registered unchanged.
            if (code == 1) {
                SipConfig.registered = true;
            } else if (code == 0) {
                SipConfig.registered = false;
            }
        } else {
            // Any non-200 status sends message 10 to the handler, if there is one, and leaves
            // registered unchanged.
            if (handler != null) {
                handler.sendEmptyMessage(10);
            }
        }
        Logger.debug();
    }
    
}
