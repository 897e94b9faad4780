/*
 * A ListView for menu pages that takes as much height as its rows need.
 */
package com.valrotec;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 圆角列表，更多界面和设置界面的菜单列表。
 * The rounded frame comes from the layout's background. The list is measured to its full height,
 * so several of them can stand one under another in one scrolling page.
 */
public class CornerListView extends ListView {

	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 显示全部行，不在列表内部滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's 30 size bits can hold, and
		// AT_MOST with it lets ListView.onMeasure add up every row's height instead of capping it
		// at the parent's height.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
