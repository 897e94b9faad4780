/*
 * Shows FloatWindowView over other apps for as long as the service lives. onCreate adds the view
 * to the WindowManager and onDestroy removes the same instance, so the two calls must stay paired.
 * Its position comes from AppConfig.screenWidth and screenHeight, which must already be set when
 * the service is created.
 */
package com.valrotec.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.valrotec.AppConfig;
import com.valrotec.floatwin.FloatWindowView;

/**
 * 桌面浮标服务：创建时把FloatWindowView加到窗口上（屏幕右侧中间），停止时移除
 */
public class FloatWindowService extends Service {

	private WindowManager windowManager;
	private FloatWindowView smallWindow;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		smallWindow = new FloatWindowView(this);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		// The window is not touch-modal and not focusable, so touches outside the float and key
		// input still reach the app underneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = FloatWindowView.smallWindowWidth;
		params.height = FloatWindowView.smallWindowHeight;
		// Left/top gravity makes x and y absolute. x aligns the view to the right edge (a 720 px
		// screen and an 80 px width give x = 640), and y puts its top edge at mid-height.
		params.x = AppConfig.screenWidth - params.width;
		params.y = AppConfig.screenHeight / 2;
		smallWindow.setLayoutParams(params);
		windowManager.addView(smallWindow, params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		windowManager.removeView(smallWindow);
	}
}
