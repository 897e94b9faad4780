package com.valrotec.sip;

/**
 * SIP 通话状态监听接口
 * 
 */
public interface CallStateListener {

    /**
     * 通话状态回调
     * 
     * @param state 通话状态
     */
    void onCallStateCallBack(int state);
}
