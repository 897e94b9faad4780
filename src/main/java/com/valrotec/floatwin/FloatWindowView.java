/*
 * Draggable floating view shown through the WindowManager: the constructor inflates its layout and
 * stores that layout's size in static fields. onTouchEvent moves the window by rewriting the
 * layout params passed in through setLayoutParams, so that call must come before any drag. A touch
 * that ends where it began starts the app's activity and reports the click to FloatWindowHelper.
 */
package com.valrotec.floatwin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valrotec.VIVOActivity;
import com.mimi8127.R;

import java.lang.reflect.Field;

public final class FloatWindowView extends LinearLayout {

	public static int smallWindowWidth;
	public static int smallWindowHeight;

	/**
	 * Zero means unresolved, so a failed lookup is retried on every touch.
	 */
	private static int statusBarHeight;
	private float offsetX;
	private float offsetY;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private float downRawX;
	private float downRawY;
	private float currentX;
	private float currentY;

	public FloatWindowView(Context context) {
		super(context);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
		View view = findViewById(R.id.small_window_layout);
		smallWindowWidth = view.getLayoutParams().width;
		smallWindowHeight = view.getLayoutParams().height;
	}

	public final void setLayoutParams(WindowManager.LayoutParams params) {
		layoutParams = params;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			offsetX = event.getX();
			offsetY = event.getY();
			downRawX = event.getRawX();
			downRawY = event.getRawY() - getStatusBarHeight();
			currentX = event.getRawX();
			currentY = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getRawX();
			currentY = event.getRawY() - getStatusBarHeight();
			// Example: touch at (20, 30) inside the view, status bar 50; a move to raw (310, 520)
			// puts the window at (290, 440).
			layoutParams.x = (int) (currentX - offsetX);
			layoutParams.y = (int) (currentY - offsetY);
			windowManager.updateViewLayout(this, layoutParams);
			break;
		// Exact float equality: any move event that shifted a coordinate turns the gesture into a
		// drag and nothing is opened.
		case MotionEvent.ACTION_UP:
			// a tap without movement opens the main activity
			if (downRawX == currentX && downRawY == currentY) {
				Intent intent = new Intent(getContext(), VIVOActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				FloatWindowHelper.onSmallWindowClicked(getContext());
			}
		default:
			break;
		}
		return true;
	}

	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				// Resolves the platform's internal status_bar_height resource; on any failure the
				// value stays 0 and positions are not shifted.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
}
