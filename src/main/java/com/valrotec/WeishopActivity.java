/*
 * Shows the page in AppConfig.weishopUrl inside a WebView titled from AppConfig.weishopTitle. Page
 * events, browser-chrome events and downloads go to the Weishop client and listener classes.
 * Pressing back switches the main screen to its dial tab instead of leaving the page.
 */
package com.valrotec;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mimi8127.R;

public class WeishopActivity extends Activity{

	private String logTag="WeishopActivity";
	private long pressTimestamp=0;
	WebView webView;
	private TextView titleText;
	private View titleButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_webview);
		
		webView=(WebView) this.findViewById(R.id.webView1);
		titleButton = findViewById(R.id.title_btn1);
		titleText = (TextView)findViewById(R.id.app_title_center);
		titleText.setText(AppConfig.weishopTitle);
		
		webView.setWebViewClient(new WeishopWebViewClient(this));
		webView.setWebChromeClient(new WeishopChromeClient(this));
		
		android.webkit.WebSettings webSettings=webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// DOM storage and JavaScript are on, and zoom is on with the built-in controls.
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webView.setDownloadListener(new WeishopDownloadListener(this));
		
		if (AppConfig.weishopUrl!=null && AppConfig.weishopUrl.length()>0){
			if (AppConfig.weishopUrl.startsWith("http")) {
				webView.loadUrl(AppConfig.weishopUrl);
			}else {
				webView.loadUrl("http://"+AppConfig.weishopUrl);
			}
			
		}
		
    	titleButton.setOnClickListener(new WeishopBackListener(this));
    	// The title button is hidden, so its back listener only runs if something makes it visible
    	// again.
    	titleButton.setVisibility(View.GONE);
		
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and never steps back through WebView history or closes this
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			VIVOActivity.getInstance().selectDialTab();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	


}
