/*
 * Applies UI changes to NewCallWaitSipActivity on the handler's thread. The timer task, the advert
 * loader and the call-state path post numeric message codes to it. Counters and text fields are
 * written on other threads and read here when each message arrives.
 */
package com.valrotec.sip;

import android.os.Handler;
import android.os.Message;

final class NewCallWaitSipHandler extends Handler {
    final NewCallWaitSipActivity activity;

    NewCallWaitSipHandler(NewCallWaitSipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Handles advert pages (1), paging (2), clock text (3), closing (4) and call state text
        // (5); other codes are ignored.
        switch (msg.what) {
            // 广告图片已读出，生成页面和指示点
            case 1:
                // Building the pages here keeps view creation on the handler thread after the
                // bitmaps are loaded off it.
                NewCallWaitSipActivity.buildAdPages(activity);
                break;
            // 切换到下一页，末页后回到首页
        	case 2:
                 if (activity.adPager != null && activity.pageViews != null
                         && activity.circleImages.length != 0) {
                     // On the last page it returns to the first; for example, with four pages,
                     // item 3 goes to 0, and any other item advances by one.
                     if (activity.adPager.getCurrentItem() == activity.pageViews.size() - 1) {
                         activity.adPager.setCurrentItem(0);
                     } else {
                         activity.adPager.setCurrentItem(activity.adPager.getCurrentItem() + 1);
                     }
                 }
            	break;
            // 更新计时文本
            case 3:
                // Values are not padded; for example, 1 hour, 2 minutes and 9 seconds show as
                // 1:2:9.
                activity.timeText.setText(new StringBuilder().append(activity.hours).append(":")
                        .append(activity.minutes).append(":").append(activity.seconds).toString());
                break;
            // 关闭页面
            case 4:
                activity.finish();
                break;
           // 通话状态
            case 5:
                activity.stateText.setText(activity.callState);
                break;
        }
    }
}
