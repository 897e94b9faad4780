/*
 * The bound button steps FindsWebViewActivity's WebView back one page in its history.
 */
package com.valrotec;

import android.view.View;

final class FindsWebBackClickListener implements View.OnClickListener {
	final FindsWebViewActivity activity;

	FindsWebBackClickListener(final FindsWebViewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View view) {
		activity.webView.goBack();
	}
}
