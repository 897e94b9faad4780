/*
 * Hides the browser activity's progress view once a page reports full progress.
 */
package com.valrotec;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 自定义WebChromeClient
 */
final class BrowserChromeClient extends WebChromeClient {

    final BrowserActivity activity;

    BrowserChromeClient(BrowserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // 加载完成后隐藏进度提示
        super.onProgressChanged(view, newProgress);
        // Only 100 hides it. BrowserWebViewClient shows it again each time a link is followed, so
        // the two classes toggle it per page.
        if (newProgress == 100) {
            activity.progressView.setVisibility(View.GONE);
        }
    }

}
