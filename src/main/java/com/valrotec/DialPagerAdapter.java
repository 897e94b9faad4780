package com.valrotec;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Each page is a view from circleViews, and the page count follows the size of that list.
 */
final class DialPagerAdapter extends PagerAdapter {
	final DialActivity activity;

	DialPagerAdapter(final DialActivity activity) {
		super();
		this.activity = activity;
	}

	public final void destroyItem(final View view, final int i, final Object obj) {
		// Indices past the current list size are skipped instead of throwing.
		if (activity.circleViews.size() != 0 && i < activity.circleViews.size()) {
			((ViewPager) view).removeView((View) activity.circleViews.get(i));
		}
	}

	public final int getCount() {
		return activity.circleViews.size();
	}

	public final Object instantiateItem(final View view, final int i) {
		// When the first ad has a link, the first page instantiation points the click listener at
		// it and starts scrolling; startAdScroll clears hasAdLink, so this runs once.
		try {
			if (activity.hasAdLink) {
				String s = activity.adLink;
				activity.adClickListener.setIndex(0);
				activity.adClickListener.setUrl(s);
				activity.startAdScroll();
			}
			((ViewPager) view).addView((View) activity.circleViews.get(i));
		} catch (Exception e) {
		}
		// The page key is the view itself, which matches the identity check in isViewFromObject.
		return activity.circleViews.get(i);
	}

	public final boolean isViewFromObject(final View view, final Object obj) {
		return view == (View) obj;
	}
}
