package com.valrotec.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valrotec.AppConfig;
import com.valrotec.db.MessageDb;
import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.utils.Md5Util;
import com.mimi8127.R;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

// 使用帮助：先显示本地缓存的帮助文字，再向服务器取最新的
public class HelpIntroActivity extends Activity implements ResultCallback {
	private TextView titleView;
	private View backButton;
	private TextView helpMsgView;
	private int requestType = 3;
	private String version = "1.0";
	private String logTag = "HelpIntroActivity";
	private ProgressDialog progressDialog;

	@Override
	public void onResult(String responseText, int request_type) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (responseText != null) {
			Log.i(logTag, "使用帮助" + responseText);
			String[] tmp = AppConfig.split(responseText, "|");
			if (tmp[0].equals("1") && tmp.length > 1 && tmp[1].length() != 0) {
				String msgText = tmp[1];
				helpMsgView.setText(msgText.replace("\\n", "\n"));

				MessageDb msg = new MessageDb(this, "msg_db");
				Cursor cursor = msg.query(requestType);
				if (cursor != null && cursor.getCount() > 0) {
					// 存在这条记录则更新
					msg.update(requestType, version, msgText);
				} else {
					msg.insert(requestType, version, msgText);
				}
				if (cursor != null) {
					cursor.close();
				}
				msg.close();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		titleView = (TextView) findViewById(R.id.app_title_center);
		titleView.setText(R.string.more_title_14);
		helpMsgView = (TextView) findViewById(R.id.about_msg);

		MessageDb msg = new MessageDb(this, "msg_db");
		Cursor cursor = msg.query(requestType);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			version = cursor.getString(cursor.getColumnIndex("version"));
			helpMsgView.setText(cursor.getString(cursor.getColumnIndex("string"))
					.replace("\\n", "\n"));
		}
		if (cursor != null) {
			cursor.close();
		}
		msg.close();

		backButton = findViewById(R.id.title_btn1);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new HelpIntroBackListener(this));
		findViewById(R.id.title_btn4).setVisibility(View.GONE);

		progressDialog = ProgressDialog.show(this, getString(R.string.app_progress_title),
				getString(R.string.app_progress_tip), true, false);
		progressDialog.setCancelable(true);
		// 执行http请求 获取最新的使用帮助
		String url = AppConfig.getMsgUrl();
		Map params = new HashMap();
		params.put("mobile", AppConfig.mobile);
		params.put("softid", AppConfig.softId);
		params.put("type", String.valueOf(requestType));
		params.put("platform", "android");
		params.put("multiAgent", AppConfig.multiAgent);
		try {
			params.put("md5", Md5Util.md5(AppConfig.mobile + requestType
					+ AppConfig.softId + "YOUR_SALT"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		new ServerRequestTask(this, url, params, "POST", this, 0, "getmsg").execute(url);
		Log.i(logTag, " submitGetMsg send ==== " + params);
	}
}
