/*
 * Serves the activity's adViews list as ViewPager pages. Each page's key object is the view
 * itself, so isViewFromObject only needs an identity check.
 */
package com.valrotec;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class CallWaitPagerAdapter extends PagerAdapter {
	final CallWaitActivity activity;

	CallWaitPagerAdapter(CallWaitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		// Positions past the end of the list are ignored, so shrinking adViews does not break page
		// teardown.
		if (activity.adViews.size() != 0 && position < activity.adViews.size()) {
			((ViewPager) container).removeView(
					(View) activity.adViews.get(position));
		}
	}

	@Override
	public final int getCount() {
		return activity.adViews.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		try {
			((ViewPager) container).addView(
					(View) activity.adViews.get(position));
		} catch (Exception ex) {
		}
		// The view is returned even when addView threw. That is the exception swallowed above,
		// such as a view that already has a parent.
		return activity.adViews.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
