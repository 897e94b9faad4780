/*
 * Download listener for WeishopActivity's web view: the WebView does not fetch the file; the URL
 * is sent out as an ACTION_VIEW intent, and the system picks an app to handle it.
 */
package com.valrotec;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载交给系统处理
 */
final class WeishopDownloadListener implements DownloadListener {

    final WeishopActivity activity;

    WeishopDownloadListener(WeishopActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        // User agent, content disposition, MIME type and size are not passed on; only the URL
        // reaches the receiving app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
