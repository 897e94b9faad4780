/*
 * Keeps the dial screen's ad state in step with the ViewPager. On each page selection it records
 * the index and points adClickListener at that page's link from adLinks. It also marks that page's
 * indicator dot selected and gives every other dot dot_none.
 */
package com.valrotec;

import android.support.v4.view.ViewPager;

import com.mimi8127.R;

final class DialPageChangeListener implements ViewPager.OnPageChangeListener {
	final DialActivity activity;

	DialPageChangeListener(final DialActivity activity) {
		this.activity = activity;
	}

	public final void onPageScrollStateChanged(final int i) {
	}

	public final void onPageScrolled(final int i, final float f, final int j) {
	}

	public final void onPageSelected(final int i) {
		activity.currentAdIndex = i;
		activity.adClickListener.setIndex(i);
		String s = (String) activity.adLinks.get(i);
		activity.adClickListener.setUrl(s);
		for (int k = 0; k < activity.circleImages.length; k++) {
			activity.circleImages[i].setBackgroundResource(R.drawable.dot_selected);
			if (i != k) {
				activity.circleImages[k].setBackgroundResource(R.drawable.dot_none);
			}
		}
	}
}
