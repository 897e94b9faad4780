/*
 * Applies UI changes to CallWaitSipActivity on the handler's thread, in response to message codes
 * posted by the timer task and the advert loader. The counters and state text it reads are written
 * elsewhere, so it shows their values at the moment each message is handled.
 */
package com.valrotec.sip;

import android.os.Handler;
import android.os.Message;

final class CallWaitSipHandler extends Handler {
    final CallWaitSipActivity activity;

    CallWaitSipHandler(CallWaitSipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The advert bitmaps are loaded: build the pages and dots.
            case 1:
                CallWaitSipActivity.buildAdPages(activity);
                break;
            // 切换到下一页，末页后回到首页
            case 2:
                if (activity.adPager != null && activity.pageViews != null
                        && activity.circleImages.length != 0) {
                    // Wraps around: with three pages, item 2 goes to 0, and items 0 and 1 go to
                    // the next item.
                    if (activity.adPager.getCurrentItem() == activity.pageViews.size() - 1) {
                        activity.adPager.setCurrentItem(0);
                    } else {
                        activity.adPager.setCurrentItem(activity.adPager.getCurrentItem() + 1);
                    }
                }
                break;
            // 更新计时文本
            case 3:
                // Parts are not zero-padded; for example, 0 hours, 5 minutes and 7 seconds show as
                // 0:5:7.
                activity.timerText.setText(new StringBuilder().append(activity.hours).append(":")
                        .append(activity.minutes).append(":").append(activity.seconds).toString());
                break;
            // kill self
            case 4:
                activity.finish();
                break;
            // 通话状态
            case 5:
                // Shows whatever callState text was last stored on the activity.
                activity.statusText.setText(activity.callState);
                break;
        }
    }
}
