/*
 * Forwards progress updates to the default WebChromeClient only. Unlike BrowserChromeClient, it
 * shows or hides no progress view.
 */
package com.valrotec;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 自定义WebChromeClient
 */
final class WeishopChromeClient extends WebChromeClient {

    final WeishopActivity activity;

    WeishopChromeClient(WeishopActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {

        super.onProgressChanged(view, newProgress);
    }

}
