/*
 * Serves the pages of the call-wait ad pager straight from activity.adViews. The same view objects
 * are added to and removed from the pager, so when adViews changes size, the adapter must be
 * notified, as PagerAdapter requires.
 */
package com.valrotec;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 回拨等待界面的广告页适配器，每页就是adViews中的页面视图
 */
final class NewCallWaitPagerAdapter extends PagerAdapter {
	final NewCallWaitActivity activity;

	NewCallWaitPagerAdapter(NewCallWaitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		// The bounds check lets destroyItem skip positions that no longer exist in adViews, for
		// example after the list is cleared.
		if (activity.adViews.size() != 0 && position < activity.adViews.size()) {
			((ViewPager) container).removeView((View) activity.adViews.get(position));
		}
	}

	@Override
	public final int getCount() {
		return activity.adViews.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) activity.adViews.get(position));
		return activity.adViews.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so a page and its key are the same
		// object.
		return view == object;
	}
}
