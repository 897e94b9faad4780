/*
 * Sends a request through the configured server's /proxy.php in the background. The constructor
 * adds network type, act and fixed app fields to the caller's map. A POST ignores the url field
 * and posts that map; if the result is null, it picks another server with ServerSelector, saves it
 * in AppConfig and tries once more. GET goes through HttpEngine with the url field. The result
 * reaches the ResultCallback on the UI thread.
 */
package com.valrotec.net;

import android.content.Context;
import android.os.AsyncTask;

import com.valrotec.AppConfig;
import com.valrotec.latency.ServerSelector;
import com.valrotec.utils.Logger;

import java.util.Map;

public final class ServerRequestTask extends AsyncTask {
	private Context context;
	private String url;
	private ResultCallback callback;
	private String method;
	private String body;
	private int requestCode;
	private Map params = null;
	private String networkType = "";
	private String action = null;
	/**
	 * 构造方法
	 * 
	 * @param callback
	 *            网络请求回调接口
	 * @param url
	 *            请求路径
	 * @param params
	 *            post方式的请求参数
	 * @param method
	 *            http请求方式
	 * @param context
	 *            上下文
	 * @param requestCode
	 *            请求码标识
	 * @param action
	 *            请求的act参数
	 */
	public ServerRequestTask(ResultCallback callback, String url,
			Map params, String method, Context context,
			int requestCode, String action) {
		// 增加网络类型到请求参数
		NetworkUtils networkUtils = new NetworkUtils();
		networkType = networkUtils.getNetType(context);
		// params must be non-null and mutable; the caller's map is changed in place, so reusing it
		// carries these entries over.
		params.put("apn", networkType);
		params.put("act", action);
		params.put("apiurl", AppConfig.apiUrl);
		params.put("version", "2");
		// Newlines are stripped from the certificate before it is sent as a form field.
		params.put("cert", AppConfig.cert.replace("\n", ""));

		params.put("multiAgent", AppConfig.multiAgent);
		params.put("platform", "android");
		params.put("versionCode", AppConfig.versionCode + "");
		params.put("softid", AppConfig.softId);

		this.action = action;
		this.context = context;
		this.url = url;
		this.callback = callback;
		this.method = method;
		this.params = params;
		this.requestCode = requestCode;

	}

	@Override
	protected final Object doInBackground(Object... unused) {
		// 执行请求
		String data = "";

		if (method.equals("POST")) {
			if (params == null || params.size() == 0) {
				data = null;
			} else {
            	data = HttpUtils.postForm(AppConfig.serverUrl + "/proxy.php", params, this.action);
            	if (data == null) {
            		ServerSelector serverSelector = new ServerSelector();
            		// 可能出现http请求的server已经关闭了，再次请求一遍
            		AppConfig.serverUrl = serverSelector.selectServer();
            		// Saving the new server makes later tasks start from it too.
            		AppConfig.save(context);
            		Logger.debug();
                	data = HttpUtils.postForm(AppConfig.serverUrl + "/proxy.php", params, this.action);
            	}
            	Logger.info();
			}

		} else if (method.equals("GET")) {
			// body is never assigned in this class, and getRequest does not send it.
			HttpEngine get = new HttpEngine(method, url, body);
			data = get.getRequest();

		}
		return data;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String resultStr = (String) result;
		callback.onResult(resultStr, requestCode);
	}
}
