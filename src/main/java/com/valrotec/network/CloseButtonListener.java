/*
 * Click listener that finishes the NetWorkActivity it was built with.
 */
package com.valrotec.network;

import android.view.View;

/**
 * 关闭网络设置页面
 */
final class CloseButtonListener implements View.OnClickListener {
	final NetWorkActivity activity;

	CloseButtonListener(NetWorkActivity networkActivity) {
		this.activity = networkActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
