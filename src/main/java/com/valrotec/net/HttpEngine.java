/*
 * Performs one blocking HTTP request on the URL and body given to the constructor, either POST
 * through postRequest or GET through getRequest. Both add the same fixed headers plus device and
 * app values read from AppConfig. Both read a 200 response as UTF-8 text joined into one string,
 * and return null for any other status or an IOException. The connection is disconnected in
 * finally on every path. Neither method starts a thread, so callers such as HttpTask run them off
 * the UI thread.
 */
package com.valrotec.net;

import android.util.Log;

import com.valrotec.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpEngine {

	private static String XML_PREFIX = "<?xml";
	private String method;
	private String url;
	private String body;

	/**
	 * Leaves url and body null; a request needs the three-argument constructor.
	 */
	public HttpEngine() {
	}

	public HttpEngine(String method, String url, String body) {
		this.method = method;
		this.url = url;
		this.body = body;
	}

	public final String postRequest() {
		URL url = null;// 创建一个url对象
		HttpURLConnection urlConnection = null;
		try {
			url = new URL(this.url);// url对象

			urlConnection = (HttpURLConnection) url.openConnection();// 使用URL打开一个链接,下面设置这个连接

			// Unlike getRequest, output is enabled below so the body can be written after connect.
			urlConnection.setRequestMethod("POST");// 使用post请求
			urlConnection.setConnectTimeout(1000 * 60);// 设置超时时间为1分钟

			// 添加http头信息
			urlConnection.setRequestProperty("connection", "keep-alive");
			urlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// The length is taken from body.getBytes() in the default charset, the same bytes
			// written below, so header and payload agree.
			urlConnection.setRequestProperty("Content-Length",
					String.valueOf(body.getBytes().length));
			// AppConfig values are read when each request is built, so later changes apply to
			// later requests.
			urlConnection.setRequestProperty("msisdn", AppConfig.mobile);
			urlConnection.setRequestProperty("product", AppConfig.softId);
			urlConnection.setRequestProperty("mcid", AppConfig.softId);
			urlConnection.setRequestProperty("platform", "Android");
			urlConnection.setRequestProperty("version", "2.8");
			urlConnection.setRequestProperty("imsi", AppConfig.imsi);
			urlConnection.setRequestProperty("mu", AppConfig.mu);
			urlConnection.setRequestProperty("resolution", "480*800");// 分辨率

			urlConnection.setDoOutput(true);// 输出
			urlConnection.setDoInput(true);// 输入
			urlConnection.setUseCaches(false);// 不使用缓存

			urlConnection.connect();
			OutputStream os = urlConnection.getOutputStream();

			os.write(body.getBytes());
			os.flush();
			os.close();

			// 读取响应数据

			int code = urlConnection.getResponseCode();// 返回一个 code 响应码（如200，400 之类的信息，如果连接不成功，那么返回的就是-1）
			// Any status other than 200 falls through, and the method returns null after finally
			// runs.
			if (200 == code) {// 如果成功了
				InputStream inputStream = urlConnection.getInputStream();// 得到输入流

				StringBuilder sb = new StringBuilder();
				String line;
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						inputStream, "utf-8"));
				// Line breaks are dropped and empty lines skipped: a body of "a", "", "b" on three
				// lines returns "ab".
				while ((line = rd.readLine()) != null) {
					if (line.length() > 0) {
						sb.append(line);
					}
				}
				rd.close();
				// disconnect also runs in finally; this call releases the connection before
				// returning.
				urlConnection.disconnect();
				return sb.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
				// 关闭链接
			}
		}
		return null;
	}

	public final String getRequest() {
		URL url = null;// 创建一个url对象
		HttpURLConnection urlConnection = null;
		try {
			url = new URL(this.url);// url对象
			urlConnection = (HttpURLConnection) url.openConnection();// 使用URL打开一个链接,下面设置这个连接

			urlConnection.setRequestMethod("GET");// 使用get请求
			urlConnection.setConnectTimeout(1000 * 60);// 设置超时时间为1分钟

			// 添加http头信息
			urlConnection.setRequestProperty("connection", "keep-alive");
			urlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("msisdn", AppConfig.mobile);
			urlConnection.setRequestProperty("product", AppConfig.softId);
			urlConnection.setRequestProperty("mcid", AppConfig.softId);
			urlConnection.setRequestProperty("platform", "Android");
			urlConnection.setRequestProperty("version", "2.8");
			urlConnection.setRequestProperty("imsi", AppConfig.imsi);
			urlConnection.setRequestProperty("mu", AppConfig.mu);
			urlConnection.setRequestProperty("resolution", "480*800");// 分辨率

			urlConnection.setDoOutput(false);// GET不输出，否则会被改为POST
			urlConnection.setDoInput(true);// 输入
			urlConnection.setUseCaches(false);// 不使用缓存

			urlConnection.connect();

			// 读取响应数据

			int code = urlConnection.getResponseCode();// 返回一个
														// code，响应码（如200，400之类的信息，如果连接不成功，那么返回的就是-1）
			if (200 == code) {// 如果成功了

				InputStream inputStream = urlConnection.getInputStream();// 得到输入流
				// The content type is only logged; the body is decoded as UTF-8 whatever it says.
				String type = urlConnection.getContentType();
				Log.i("HttpEngine", "type = " + type);
				StringBuilder sb = new StringBuilder();
				String line;
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						inputStream, "UTF-8"));
				while ((line = rd.readLine()) != null) {
					if (line.length() > 0) {
						sb.append(line);
					}
				}
				rd.close();
				urlConnection.disconnect();

				return sb.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();// 关闭链接
			}
		}
		return null;

	}
}
