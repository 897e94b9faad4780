/*
 * Shows a web page in a WebView under a fixed title, with a progress bar. The URL is the launching
 * Intent's data string. webView and progressBar are package-visible, unlike titleText, and
 * FindsWebViewClient, FindsWebChromeClient and FindsWebBackClickListener are each built with this
 * activity.
 */
package com.valrotec;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimi8127.R;

/**
 * 发现页的网页: 打开启动它的Intent所带的网址(Intent data), 返回按钮在网页历史中后退
 */
public class FindsWebViewActivity extends Activity {

	WebView webView;
	ProgressBar progressBar;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_browser);

		titleText = (TextView) findViewById(R.id.app_title_center);
		titleText.setText(R.string.finds_web_title);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		findViewById(R.id.title_btn1).setOnClickListener(new FindsWebBackClickListener(this));

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new FindsWebViewClient(this));
		webView.setWebChromeClient(new FindsWebChromeClient(this));
		// WebView has JavaScript off by default, so pages that need scripts would not work without
		// this.
		webView.getSettings().setJavaScriptEnabled(true);
		String url = getIntent().getDataString();
		// An Intent without data loads nothing, and the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
