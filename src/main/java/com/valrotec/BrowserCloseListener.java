/*
 * Click handler that closes the browser screen by finishing BrowserActivity.
 */
package com.valrotec;

import android.view.View;

/**
 * 关闭
 */
final class BrowserCloseListener implements View.OnClickListener {


    final BrowserActivity activity;

    BrowserCloseListener(BrowserActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
