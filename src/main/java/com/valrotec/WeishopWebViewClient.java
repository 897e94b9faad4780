/*
 * Keeps link navigation inside WeishopActivity's WebView. Unlike BrowserWebViewClient, it shows no
 * progress view while the new page loads.
 */
package com.valrotec;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 自定义WebViewClient
 */
final class WeishopWebViewClient extends WebViewClient {


    final WeishopActivity activity;

    WeishopWebViewClient(WeishopActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        view.loadUrl(url);// 根据传入的参数再去加载新的网页
        return true;// 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
    }

}
