/*
 * A TextView that scrolls one line of text; showText sets the text and all the marquee settings in
 * one call.
 */
package com.valrotec.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚动显示公告的文本框
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 单行显示文字并开始循环滚动
	 */
	public void showText(String text) {
		setText(text);
		// Marquee ellipsizing scrolls only on a single line.
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
		// 不需要焦点，选中状态即可滚动
		setSelected(true);
	}
}
