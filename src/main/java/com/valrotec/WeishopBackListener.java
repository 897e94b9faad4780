/*
 * Click handler that steps WeishopActivity's WebView one page back in its history instead of
 * finishing the activity.
 */
package com.valrotec;

import android.view.View;

/**
 * 返回
 */
final class WeishopBackListener implements View.OnClickListener {

    final WeishopActivity activity;

    WeishopBackListener(WeishopActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.webView.goBack();
    }
}
