/*
 * Answers the ringing call on the IntentService worker thread; the contents of the intent are not
 * read.
 */
package com.valrotec.autoanswer;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.util.Log;

/**
 * 自动接听：回拨等待界面在服务器的回拨来电响铃时启动它，接听这通来电。
 * 没能接听时等待界面5秒后自行关闭，由用户手动接听
 */
public class AutoAnswerIntentService extends IntentService {

	public AutoAnswerIntentService() {
		super("AutoAnswerIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// acceptRingingCall needs the ANSWER_PHONE_CALLS or MODIFY_PHONE_STATE permission. Without
		// it, the SecurityException is logged and the call keeps ringing.
		try {
			((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
		} catch (SecurityException e) {
			Log.e("AutoAnswerIntentService", "acceptRingingCall: " + e.getMessage());
		}
	}
}
