/*
 * Two static HTTP helpers. getBitmap fetches a URL and decodes it into a Bitmap, returning null on
 * failure. postForm sends a map of string fields as a UTF-8 form by POST through a fresh
 * DefaultHttpClient with 30-second connect and read timeouts, and returns the body only for status
 * 200. After every attempt it calls writeLog, which appends a line to test.txt in the app's files
 * directory with the act label, any failure tag and the elapsed milliseconds.
 */
package com.valrotec.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.valrotec.VIVOApplication;
import com.valrotec.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class HttpUtils {
	public static Bitmap getBitmap(String url) {
		URL myfileUrl = null;
		try {
			myfileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		HttpURLConnection conn = null;
		Bitmap bmp = null;
		try {
			conn = (HttpURLConnection) myfileUrl.openConnection();
			conn.setConnectTimeout(1000 * 60);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream returns null when the bytes are not a decodable image.
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bmp;
	}

	/**
	 * Keys and values of fields must be Strings; they are cast when copied into name-value pairs.
	 */
	public static String postForm(String url, Map fields,
			String act) {
		Logger.debug();
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
						30000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		String ret = null;
		long requestTime = System.currentTimeMillis();
		// stays 0 when the server answers with a status other than 200
		long responseTime = 0;
        HttpPost httpPost = new HttpPost(url);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Iterator it = fields.keySet().iterator();
        while (it.hasNext()) {
    	    String key = (String) it.next();
    	    String val = (String) fields.get(key);
    	    BasicNameValuePair bnvp = new BasicNameValuePair(key, val);
    	    params.add(bnvp);
        }
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				ret = EntityUtils.toString(response.getEntity());
                Log.i("HttpOperation", "_Result = 200");
				responseTime = System.currentTimeMillis();
			}
		} catch (ConnectTimeoutException e) {
			// Example: act "login" timing out after 30000 ms is logged as login|Timeout|30000.
			act += "|Timeout";
			responseTime = System.currentTimeMillis();
		} catch (Exception e) {
			act += "|Exception";
			responseTime = System.currentTimeMillis();
			e.printStackTrace();

			Logger.debug();
		} finally {
			// Runs on every path; a 200 reply taking 1200 ms logs login|1200.
			writeLog(act + "|" + (responseTime - requestTime));

			// Each call owns its client, so shutting down its connection manager here frees
			// everything it opened.
			httpPost.abort();
			client.getConnectionManager().shutdown();
		}
		return ret;
		}

	private static void writeLog(String line) {
		// Depends on the application's static context being set before the first request.
		String testLogFileName = VIVOApplication.applicationContext.getFilesDir() + "/test.txt";

		String requestLog = line + "\r\n";
		try {
			Logger.info();
			
			RandomAccessFile raf = new RandomAccessFile(testLogFileName, "rw"); 
			// Seeking to the current length makes each write append, so the file grows by one
			// CRLF-terminated line per request.
			raf.seek(raf.length()); 
			raf.writeBytes(requestLog); 
			raf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
