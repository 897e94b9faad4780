/*
 * Keeps the activity's current page index and its dot indicators in step with the page the pager
 * selects. It records the position, passes it to circleHelper, then repaints the dots directly.
 */
package com.valrotec.sip;

import android.support.v4.view.ViewPager;

import com.mimi8127.R;

final class CallWaitSipPageListener implements ViewPager.OnPageChangeListener {
    final CallWaitSipActivity activity;

    CallWaitSipPageListener(CallWaitSipActivity activity) {
        this.activity = activity;
    }

    public final void onPageSelected(int position) {
        activity.currentPage = position;
        activity.circleHelper.selectPage(position);
        // For each index, the selected dot is set to selected and every other dot is set to none.
        // For example, at position 1 of 3, dot 1 is selected and dots 0 and 2 are cleared.
        for (int i = 0; i < activity.circleImages.length; i++) {
            activity.circleImages[position].setBackgroundResource(R.drawable.dot_selected);
            if( position == i){continue;}
            activity.circleImages[i].setBackgroundResource(R.drawable.dot_none);
        }
    }

    /**
     * Scroll progress and state changes need no handling; only a completed selection matters.
     */
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageScrollStateChanged(int state) {
    }

}
