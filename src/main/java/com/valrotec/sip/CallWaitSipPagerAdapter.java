/*
 * Serves the activity's pageViews list as the pager's pages. Each view is both added to the
 * container and returned as the page key, so isViewFromObject only needs an identity comparison.
 * getCount follows the list size.
 */
package com.valrotec.sip;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class CallWaitSipPagerAdapter extends PagerAdapter {
    final CallWaitSipActivity activity;

    CallWaitSipPagerAdapter(CallWaitSipActivity activity) {
        this.activity = activity;
    }

    public final void destroyItem(View container, int position, Object object) {
        // Removal is skipped when the position is beyond the current list, such as after the list
        // has shrunk.
        if (activity.pageViews.size() != 0 && position < activity.pageViews.size()) {
            ((ViewPager) container).removeView((View) activity.pageViews.get(position));
        }
    }

    public final int getCount() {
        return activity.pageViews.size();
    }

    public final Object instantiateItem(View container, int position) {
        // Any exception from addView is ignored, and the same view is still returned as the page
        // key.
        try {
            ((ViewPager) container).addView((View) activity.pageViews.get(position));
        } catch (Exception e) {
        }
        return activity.pageViews.get(position);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
