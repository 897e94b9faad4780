/*
 * Keeps the activity's ad index, its adHelper and the row of indicator dots in step with the page
 * the ViewPager shows.
 */
package com.valrotec;

import android.support.v4.view.ViewPager;

import com.mimi8127.R;

final class CallWaitPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final CallWaitActivity activity;

	CallWaitPageChangeListener(CallWaitActivity activity) {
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
		activity.adIndex = position;
		activity.adHelper.selectPage(position);
		// Every pass marks the chosen dot as selected and any other dot as unselected. With 3 dots
		// and position 1, dot 1 ends up selected and dots 0 and 2 unselected.
		for (int i = 0; i < activity.dots.length; i++) {
			activity.dots[position].setBackgroundResource(
					R.drawable.dot_selected);
			if (position != i) {
				activity.dots[i].setBackgroundResource(
						R.drawable.dot_none);
			}
		}
	}
}
