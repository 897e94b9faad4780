/*
 * Hands the Handler given at construction to SipCallManager.registerAccount on whichever thread
 * runs it, and keeps no other state.
 */
package com.valrotec.sip;

import android.os.Handler;

/**
 * 在后台线程取得SIP账号并注册
 */
final class SipRegisterRunnable implements Runnable {
    final Handler handler;

    SipRegisterRunnable(Handler handler) {
        this.handler = handler;
    }

    public final void run() {
        SipCallManager.registerAccount(handler);
    }
}
