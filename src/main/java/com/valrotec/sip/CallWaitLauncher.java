/*
 * Picks how to place a call for a number and contact name, then either opens the callback wait
 * screen, opens the SIP wait screen, or shows CallWaySelectDialog so the user can pick. start
 * records the context, number and name on the single shared instance, and the package-level start
 * methods read those fields later. A later start call therefore overwrites the target of any
 * dialog that is still open. The choice depends on AppConfig.callMode, SipConfig.registered and,
 * in automatic mode, whether WiFi is available.
 */
package com.valrotec.sip;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.valrotec.AppConfig;
import com.valrotec.NewCallWaitActivity;
import com.mimi8127.R;

/**
 * 呼叫等待启动器
 * 
 */
public final class CallWaitLauncher {

    /** 启动器实例 */
    private static CallWaitLauncher  instance      = null;
    /** 上下文环境 */
    private Context                  context;
    /** 电话号码 */
    private String                   phoneNumber   = null;
    /** 联系人姓名 */
    private String                   contactName   = null;
    /** VOIP方式 回调方式 */
    private static final int         CALL_BY_VOIP  = 100, CALL_BY_ME = 200;
    /** 手动选择呼叫方式 */
    private static final int         MANUAL_SELECT = 1;
    /** 回调方式 */
    private static final int         CALL_BY_NUM   = 2;
    /** SIP呼叫，默认回调 */
    private static final int         DEFAULT_SIP   = 3;

    /**
     * 获取呼叫等待启动实体实例
     * 
     * @return CallWaitLauncher实例
     */
    public static final synchronized CallWaitLauncher getInstance() {
        // Lazy creation is guarded by the synchronized method, so concurrent callers get the same
        // instance.
        CallWaitLauncher launcher = null;
        if (instance == null) {
            launcher = new CallWaitLauncher();
            instance = launcher;
        } else {
            launcher = instance;
        }
        return launcher;
    }

    /** 呼叫等待选择提示对话框 */
    private void showDialog() {
        new CallWaySelectDialog(this, context).show();
    }

    /** 启动NewCallWaitActivity */
    final void startCallWaitActivity() {
        // Uses the context, number and name stored by the last start call, so start must run
        // first.
        NewCallWaitActivity.start(context, phoneNumber, contactName);
    }

    /** 启动CallWaitSipActivity */
    final void startCallWaitSipActivity() {
        NewCallWaitSipActivity.launch(context, phoneNumber, contactName);
    }

    /**
     * 启动呼叫等待界面
     * 
     * @param context 启动的上下文环境
     * @param name 联系人姓名
     * @param phoneNumber 手机号码
     */
    public final void start(Context context,String name, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.contactName = name;
        // With no bound mobile number, only a toast is shown and no screen or dialog is opened.
        if(AppConfig.mobile.length() == 0){
            Toast.makeText(context, R.string.app_tip_bangding, 3000).show();
            return;
        }
        // An unknown mode reaches default and nothing is started.
        switch (AppConfig.callMode) {
            case MANUAL_SELECT:
                showDialog();
                break;
            case CALL_BY_NUM:
                startCallWaitActivity();
                break;
            case DEFAULT_SIP:
                // SIP已经注册
                if (SipConfig.registered) {
                    startCallWaitSipActivity();// VOIP方式默认回调
                } else {
                    // An unregistered SIP account falls back to letting the user choose instead of
                    // failing the call.
                    showDialog();// VOIP没有注册 提示方式选择呼叫方式
                }
                break;
            case 0://自动选择
                    boolean b_registed = SipConfig.registered;
                    boolean b_wifiIsAvilable = false;
                    // With a null context, WiFi counts as unavailable, so the automatic mode takes
                    // the callback route.
                    if (context != null) {
                        NetworkInfo netInfo = ((ConnectivityManager) context.getSystemService
                                           (Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (netInfo != null){
                            b_wifiIsAvilable = netInfo.isAvailable();
                        }
                    }
                    // VOIP needs both conditions. For example, WiFi available but not registered
                    // gives CALL_BY_ME, which uses callback.
                    int ctype = ((b_wifiIsAvilable && b_registed) ? CALL_BY_VOIP: CALL_BY_ME);
                    if (CALL_BY_VOIP == ctype) {
                        startCallWaitSipActivity();//走VOIP  
                    } else {
                        startCallWaitActivity();//走回调
                    }
                break;
            default:
                break;
        }

    }
}
