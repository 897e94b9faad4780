/*
 * Shows a button overlay for the lifetime of the service. The LinearLayout is the view added to
 * the window in onCreate and removed in onDestroy. FxTouchListener and FxClickListener receive the
 * service itself, and the window fields are package-visible.
 */
package com.valrotec.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mimi8127.R;

/**
 * 悬浮按钮服务：创建时在屏幕左上角加一个可拖动的按钮（FxTouchListener移动，FxClickListener点击），停止时移除
 */
public class FxService extends Service {

	LinearLayout floatLayout;
	WindowManager.LayoutParams layoutParams;
	WindowManager windowManager;
	ImageButton floatButton;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input still goes to the app below. The window starts at the
		// top-left corner, 0,0, and wraps the button's size.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		floatLayout = new LinearLayout(this);
		floatButton = new ImageButton(this);
		floatButton.setImageResource(R.drawable.icon);
		floatLayout.addView(floatButton);
		windowManager.addView(floatLayout, layoutParams);

		// Both listeners are attached after addView and are given this service rather than the
		// button.
		floatButton.setOnTouchListener(new FxTouchListener(this));
		floatButton.setOnClickListener(new FxClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		windowManager.removeView(floatLayout);
	}
}
