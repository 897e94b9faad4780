/*
 * Holds the index and link of the ad on the dial screen. DialActivity must call setUrl before a
 * tap does anything: until then url is null and taps are ignored.
 */
package com.valrotec;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * 拨号界面广告点击：打开当前广告的链接
 */
final class DialAdClickListener implements View.OnClickListener {
	final DialActivity activity;
	
	/** 当前广告 */
	private int index = 0;
	/** 当前广告的链接 */
	private String url = null;
	
	DialAdClickListener(DialActivity dialactivity) {
		activity = dialactivity;
	}
	
	final void setIndex(int i) {
		index = i;
	}
	
	final void setUrl(String s) {
		url = s;
	}

	/**
	 * 没有链接的广告不响应
	 */
	@Override
	public final void onClick(View view) {
		if (url != null && url.length() > 0) {
			// index is used only in this log line; it does not affect which link opens.
			Log.i("DialActivity", "广告" + index + " : " + url);
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

}
