package com.valrotec.sip;

import com.valrotec.AppConfig;
import com.valrotec.VIVOApplication;
import com.valrotec.utils.Logger;

/**
 * SIP的项目配置
 * 
 */
public final class SipConfig {

    /** SIP 接口服务器地址 */
    public static String SIP_URL = AppConfig.sipHost + "sipapi/sipapi.php";
    /** 默认的SIP账号名 */
    public static String defaultSipName = AppConfig.sipAccountName;
    /** 是否注册SIP */
    public static boolean registered = false;
    /** 注册SIP的服务器返回码 */
    public static int     regCode    = -1;

    /** 释放SIP资源 */
    public static void releaseSession() {
        // Only when the last registration code was 200 is sipDestroy called; any other code makes
        // this a no-op.
        if (regCode == 200) {
            Logger.debug();

            // The returned instance is not used; sipDestroy is called statically.
            VIVOApplication.getInstance();
            VIVOApplication.sipDestroy();
        }
    }

}
