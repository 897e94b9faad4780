/*
 * Keeps followed links inside the same WebView and shows the progress view for each one.
 * BrowserChromeClient hides that view again at 100 percent.
 */
package com.valrotec;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 自定义WebViewClient
 */
final class BrowserWebViewClient extends WebViewClient {

    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        view.loadUrl(url);// 根据传入的参数再去加载新的网页

        activity.progressView.setVisibility(View.VISIBLE);
        return true;// 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
    }

}
