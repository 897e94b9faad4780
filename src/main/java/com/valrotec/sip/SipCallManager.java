package com.valrotec.sip;

import com.vivo.sip.SipAccountModel;

import com.valrotec.utils.Logger;

import org.pjsip.pjsua.pjsua;

/**
 * SIP电话管理
 * 
 */
public final class SipCallManager {

    /** 单例实例 */
    private volatile static SipCallManager instance     = null;
    /** SipAccountModel object */
    private static SipAccountModel         accountModel = null;
    /** 正在连接SIP */
    static boolean                         connecting   = false;

    /**
     * 销毁PJSUA
     */
    public static void destroy() {
        // 将应用中SIP的注册状态修改为FALSE
        SipConfig.registered = false;
        // 销毁PJSUA
        pjsua.pjsuaDestroy();
    }

    /**
     * 拨打电话
     */
    public static void makeCall(String callNumber) {
        String message = "submitCall" + callNumber;
        Logger.d();
        // A null or empty number places no call and reports nothing to the caller.
        if (callNumber != null && callNumber.length() != 0) {
            pjsua.pjsuaMakeCall(callNumber);
        }
    }

    /**
     * 挂断电话
     */
    public static void hangup() {
        // Hangs up without first checking whether a call is in progress.
        pjsua.pjsuaHangup(true);
    }
}
