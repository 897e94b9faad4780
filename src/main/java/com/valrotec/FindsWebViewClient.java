/*
 * Keeps tapped links inside the activity's WebView and shows the progress bar for each new load.
 */
package com.valrotec;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FindsWebViewClient extends WebViewClient {
	final FindsWebViewActivity activity;

	FindsWebViewClient(final FindsWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	public final boolean shouldOverrideUrlLoading(final WebView webview,
			final String s) {
		webview.loadUrl(s);
		activity.progressBar.setVisibility(View.VISIBLE);
		// Returning true marks the URL as handled, since loadUrl has already started it.
		return true;
	}
}
