/*
 * Builds the views of an advert carousel: full-size image pages, and density-scaled dots with the
 * one for the current page drawn as selected. The caller puts each dot through wrapDot into its
 * own container. A dot's drawable is chosen only when createDot runs, so dots must be rebuilt
 * after selectPage or setCount to show a new current page.
 */
package com.valrotec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimi8127.R;

/**
 * 广告轮播：为每张广告图片生成页面，为每页生成一个圆点指示器，当前页的圆点为选中
 */
public class CircleIndicator {
	private Context context;
	/** 圆点个数 */
	private int count = 0;
	/** 当前页 */
	private int pageIndex = 0;

	public CircleIndicator(Context context) {
		this.context = context;
	}

	/** 设置圆点个数，当前页超出时回到首页 */
	public void setCount(int count) {
		this.count = count;
		// Keeps pageIndex below count; shrinking from 5 pages to 3 while on page 4 returns to page
		// 0.
		if (pageIndex >= count) {
			pageIndex = 0;
		}
	}

	/** 一张广告图片的页面 */
	public View createPage(Bitmap bitmap) {
		ImageView page = new ImageView(context);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		page.setImageBitmap(bitmap);
		return page;
	}

	/** 第index页的圆点，当前页的为选中 */
	public ImageView createDot(int index) {
		// This is 8 dp in pixels, so 16 at density 2.0.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		ImageView dot = new ImageView(context);
		dot.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		dot.setBackgroundResource(index == pageIndex ? R.drawable.dot_selected : R.drawable.dot_none);
		return dot;
	}

	/** 圆点外加一层留出间距，放进圆点容器 */
	public View wrapDot(ImageView dot) {
		// The wrapper adds 4 dp on every side, so two adjacent dots end up 8 dp apart.
		int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(dot);
		return layout;
	}

	/** 翻到第index页 */
	public void selectPage(int index) {
		// Out-of-range indexes are ignored, so pageIndex stays a valid page once count is set.
		if (index >= 0 && index < count) {
			pageIndex = index;
		}
	}
}
