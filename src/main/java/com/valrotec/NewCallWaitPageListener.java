/*
 * Keeps the ad pager's row of dots in step with the page. Each selected position is passed to
 * adHelper.selectPage; its dot gets dot_selected and every other dot gets dot_none.
 */
package com.valrotec;

import android.support.v4.view.ViewPager;

import com.mimi8127.R;

/**
 * 回拨等待界面广告翻页时标出当前页的圆点
 */
final class NewCallWaitPageListener implements ViewPager.OnPageChangeListener {
	final NewCallWaitActivity activity;

	NewCallWaitPageListener(NewCallWaitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		activity.adHelper.selectPage(position);
		// adImages needs one image per page; a position at or beyond its length leaves every dot
		// unselected.
		for (int i = 0; i < activity.adImages.length; i++) {
			if (position == i) {
				activity.adImages[i].setBackgroundResource(R.drawable.dot_selected);
			} else {
				activity.adImages[i].setBackgroundResource(R.drawable.dot_none);
			}
		}
	}
}
