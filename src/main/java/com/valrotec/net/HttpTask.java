/*
 * Runs one HttpEngine request in the background, chosen by the method string, and hands the
 * response text with the request code to the ResultCallback on the UI thread.
 */
package com.valrotec.net;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Http请求网络异步线程
 * 
 */
public final class HttpTask extends AsyncTask {
	private Context context;
	private String url;
	private ResultCallback callback;
	private String method;
	private String body;
	private int requestCode;

	/**
	 * 构造方法
	 * 
	 * @param callback
	 *            网络请求回调接口
	 * @param url
	 *            请求路径
	 * @param body
	 *            post方式，body参数
	 * @param method
	 *            http请求方式
	 * @param context
	 *            上下文
	 * @param requestCode
	 *            请求码标识
	 */
	public HttpTask(ResultCallback callback, String url, String body,
			String method, Context context, int requestCode) {
		this.context = context;
		this.url = url;
		this.callback = callback;
		this.method = method;
		this.body = body;
		this.requestCode = requestCode;
	}

	@Override
	protected final Object doInBackground(Object... unused) {
		// 执行请求
		String data = "";
		// The match is exact and case-sensitive; a null method throws, and any other value returns
		// an empty string rather than null.
		if (method.equals("POST")) {
			HttpEngine post = new HttpEngine(method, url, body);
			data = post.postRequest();
		} else if (method.equals("GET")) {
			HttpEngine get = new HttpEngine(method, url, body);
			data = get.getRequest();
		}
		return data;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is null when HttpEngine met a failure or a non-200 status.
		String resultStr = (String) result;
		callback.onResult(resultStr, requestCode);
	}
}
