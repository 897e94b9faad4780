/*
 * Controls the PJSUA SIP stack through static methods: register, destroy, dial and hang up.
 * register starts a background SipRegisterRunnable. registerAccount fetches account credentials
 * over HTTP, installs a SipCallback and starts registration. The connecting flag stays set until
 * either the fetch fails or SipCallback.onregstate clears it, which prevents overlapping
 * registrations.
 */
package com.valrotec.sip;

import android.net.Uri;
import android.os.Handler;

import com.vivo.sip.SipAccountModel;

import com.valrotec.AppConfig;
import com.valrotec.net.HttpUtils;
import com.valrotec.utils.Logger;

import org.pjsip.pjsua.pjsua;

import java.util.HashMap;
import java.util.Map;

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
     * 启动PJSUA并注册SIP账号。已注册或正在连接时不重复；注册结果由SipCallback.onregstate返回，
     * 注册失败时SipCallback向handler发送消息10
     */
    public static void register(Handler handler) {
        // Returns quietly while a registration is in flight or already succeeded, so repeated
        // calls start only one thread.
        if (connecting || SipConfig.registered) {
            return;
        }
        // Set before the thread starts so a second call made immediately after is already blocked.
        connecting = true;
        new Thread(new SipRegisterRunnable(handler)).start();
    }

    /**
     * 向SIP接口取得账号（回复"1|用户名|密码"），再交给PJSUA注册，在后台线程执行
     */
    static void registerAccount(Handler handler) {
        Map params = new HashMap();
        params.put("mobile", AppConfig.mobile);
        params.put("softid", AppConfig.softId);
        String result = HttpUtils.postForm(SipConfig.SIP_URL, params, "sipapi");
        // A null reply becomes an empty array, so it fails the length check below instead of
        // throwing.
        String[] fields = (result == null) ? new String[0] : AppConfig.split(result, "|");
        if (fields.length < 3 || !fields[0].equals("1")) {
            Logger.debug();
            // Clearing the flag on failure lets a later register call try again; on success it
            // stays set until onregstate runs.
            connecting = false;
            return;
        }
        // The SIP domain is the host part of SIP_URL, so registration targets the same server the
        // credentials came from.
        accountModel = new SipAccountModel(fields[1], fields[2], Uri.parse(SipConfig.SIP_URL).getHost());
        // The callback is installed before start and register, so registration results reach this
        // handler.
        pjsua.setCallbackObject(new SipCallback(handler));
        pjsua.pjsuaStart();
        pjsua.pjsuaRegister(accountModel.username, accountModel.password, accountModel.domain);
    }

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
        Logger.debug();
        // A null or empty number is ignored and nothing is dialed.
        if (callNumber != null && callNumber.length() != 0) {
            pjsua.pjsuaMakeCall(callNumber);
        }
    }

    /**
     * 挂断电话
     */
    public static void hangup() {
        pjsua.pjsuaHangup(true);
    }
}
