/*
 * The bound button steps HuiYuanCenterActivity's WebView back one page in its history.
 */
package com.valrotec;

import android.view.View;

final class HuiYuanBackClickListener implements View.OnClickListener {
	final HuiYuanCenterActivity activity;

	HuiYuanBackClickListener(final HuiYuanCenterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View view) {
		activity.webView.goBack();
	}
}
