/*
 * Removes the desktop float by stopping FloatWindowService, whose onDestroy takes the view off the
 * window.
 */
package com.valrotec.floatwin;

import android.content.Context;
import android.content.Intent;

import com.valrotec.service.FloatWindowService;

/**
 * 桌面浮标的辅助方法
 */
public final class FloatWindowHelper {

	/**
	 * 点击浮标打开主界面后，停止浮标服务，浮标随之移除；主界面下次创建时按设置重新启动它
	 */
	public static void onSmallWindowClicked(Context context) {
		context.stopService(new Intent(context, FloatWindowService.class));
	}
}
