/*
 * Lets the user drag the floating view of FxService. Each touch event centres the shared layout
 * params on the raw screen coordinates, and the new position is pushed to the window manager.
 */
package com.valrotec.service;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class FxTouchListener implements View.OnTouchListener {

	private final FxService service;

	FxTouchListener(FxService fxService) {
		service = fxService;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 获取相对屏幕的坐标，即以屏幕左上角为原点
		service.layoutParams.x = (int) event.getRawX()
				- service.floatButton.getMeasuredWidth() / 2;
		Log.i("FxService", "RawX" + event.getRawX());
		Log.i("FxService", "X" + event.getX());
		service.layoutParams.y = (int) event.getRawY()
				- service.floatButton.getMeasuredHeight() / 2 - 25;
		Log.i("FxService", "RawY" + event.getRawY());
		Log.i("FxService", "Y" + event.getY());
		// 刷新
		service.windowManager.updateViewLayout(service.floatLayout,
				service.layoutParams);
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// receives it.
		return false;
	}

}
