/*
 * Toast with a custom vertical layout built in makeTips. The icon and text views are kept in
 * fields so that showSmileIcon and setText can change them after the toast is created.
 */
package com.valrotec.network;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimi8127.R;

/**
 * 带图标的提示框：图标在上，提示文字在下，显示在屏幕中央
 */
public class TipsToast extends Toast {
	private ImageView iconView;
	private TextView textView;

	public TipsToast(Context context) {
		super(context);
	}

	/**
	 * Use this instead of the constructor: a TipsToast made with new TipsToast has null iconView
	 * and textView, so showSmileIcon or setText on it throw NullPointerException.
	 */
	public static TipsToast makeTips(Context context, String text) {
		TipsToast tips = new TipsToast(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Black with alpha 0xCC, so the background is mostly opaque. The padding is in raw pixels.
		layout.setBackgroundColor(0xCC000000);
		layout.setPadding(30, 20, 30, 20);
		tips.iconView = new ImageView(context);
		// The icon starts as GONE, so a text-only tip takes no icon space until showSmileIcon
		// runs.
		tips.iconView.setVisibility(View.GONE);
		layout.addView(tips.iconView);
		tips.textView = new TextView(context);
		tips.textView.setTextColor(Color.WHITE);
		tips.textView.setText(text);
		layout.addView(tips.textView);
		tips.setView(layout);
		tips.setGravity(Gravity.CENTER, 0, 0);
		tips.setDuration(Toast.LENGTH_SHORT);
		return tips;
	}

	public void showSmileIcon() {
		iconView.setImageResource(R.drawable.tips_smile);
		iconView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setText(CharSequence text) {
		textView.setText(text);
	}
}
