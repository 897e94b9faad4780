package com.valrotec;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FindsWebChromeClient extends WebChromeClient {
	final FindsWebViewActivity activity;

	FindsWebChromeClient(final FindsWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onProgressChanged(final WebView webview, final int i) {
		super.onProgressChanged(webview, i);
		// Progress reaches 100 only when loading finishes. Only then is the bar hidden.
		if (i == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
