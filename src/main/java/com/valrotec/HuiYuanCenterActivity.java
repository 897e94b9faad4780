/*
 * Shows the page at AppConfig.weishopUrl in a WebView, with a progress bar and
 * AppConfig.weishopTitle as the title. Both are read once, in onCreate, so a later change to them
 * is seen only when the activity is created again.
 */
package com.valrotec;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimi8127.R;

/**
 * 会员中心: 打开初始化下发的vipurl(AppConfig.weishopTitle@weishopUrl), 返回按钮在网页历史中后退
 */
public class HuiYuanCenterActivity extends Activity {

	WebView webView;
	ProgressBar progressBar;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_browser);

		titleText = (TextView) findViewById(R.id.app_title_center);
		titleText.setText(AppConfig.weishopTitle);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		findViewById(R.id.title_btn1).setOnClickListener(new HuiYuanBackClickListener(this));

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new HuiYuanWebViewClient(this));
		webView.setWebChromeClient(new HuiYuanWebChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		if (AppConfig.weishopUrl != null && AppConfig.weishopUrl.length() > 0) {
			if (AppConfig.weishopUrl.startsWith("http")) {
				webView.loadUrl(AppConfig.weishopUrl);
			} else {
				webView.loadUrl("http://" + AppConfig.weishopUrl);
			}
		}
	}
}
