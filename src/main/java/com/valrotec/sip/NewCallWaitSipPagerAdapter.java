/*
 * Pager adapter over the activity's pageViews list. Each page object is the view itself, which is
 * what isViewFromObject relies on.
 */
package com.valrotec.sip;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 直拨界面的广告页适配器，每页就是pageViews中的页面视图
 */
final class NewCallWaitSipPagerAdapter extends PagerAdapter {
    final NewCallWaitSipActivity activity;

    NewCallWaitSipPagerAdapter(NewCallWaitSipActivity activity) {
        this.activity = activity;
    }

    public final void destroyItem(View container, int position, Object object) {
        // The guard skips removal when position is beyond a shrunken list, for example after
        // pageViews has been cleared.
        if (activity.pageViews.size() != 0 && position < activity.pageViews.size()) {
            ((ViewPager) container).removeView((View) activity.pageViews.get(position));
        }
    }

    public final int getCount() {
        // The count is read live from the list, so notifyDataSetChanged is needed after pageViews
        // changes.
        return activity.pageViews.size();
    }

    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
