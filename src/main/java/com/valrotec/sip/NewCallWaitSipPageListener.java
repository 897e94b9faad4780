/*
 * Keeps the page dots in step with the advert pager. Each selected position is passed to
 * activity.circleHelper, and every dot in activity.circleImages is repainted.
 */
package com.valrotec.sip;

import android.support.v4.view.ViewPager;

import com.mimi8127.R;

/**
 * 直拨界面广告翻页时标出当前页的圆点
 */
final class NewCallWaitSipPageListener implements ViewPager.OnPageChangeListener {
    final NewCallWaitSipActivity activity;

    NewCallWaitSipPageListener(NewCallWaitSipActivity activity) {
        this.activity = activity;
    }

    public final void onPageSelected(int position) {
        activity.circleHelper.selectPage(position);
        // Every dot is reset each time, so only the dot at position ends up selected. For example,
        // position 2 of 4 marks the third dot and clears the others.
        for (int i = 0; i < activity.circleImages.length; i++) {
            if (position == i) {
                activity.circleImages[i].setBackgroundResource(R.drawable.dot_selected);
            } else {
                activity.circleImages[i].setBackgroundResource(R.drawable.dot_none);
            }
        }
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageScrollStateChanged(int state) {
    }

}
