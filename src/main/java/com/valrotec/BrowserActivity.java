/*
 * Shows a web page inside the app. onCreate sets the title and close button, gives the WebView
 * this activity's BrowserWebViewClient and BrowserChromeClient, and loads the address carried as
 * the starting Intent's data.
 */
package com.valrotec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mimi8127.R;

/**
 * 内置浏览器: 打开启动它的Intent所带的网址(Intent data), 关闭按钮结束界面
 */
public class BrowserActivity extends Activity {

	View progressView;
	private WebView webView;
	private TextView titleText;
	private Button closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_browser);

		titleText = (TextView) findViewById(R.id.app_title_center);
		titleText.setText(R.string.browser_title);
		progressView = findViewById(R.id.web_progress);
		closeButton = (Button) findViewById(R.id.title_btn1);
		closeButton.setText(R.string.app_close_tip);
		closeButton.setOnClickListener(new BrowserCloseListener(this));

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		// JavaScript is enabled for every page this WebView loads.
		webView.getSettings().setJavaScriptEnabled(true);
		String url = getIntent().getDataString();
		// With no data on the Intent, nothing is loaded and the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
