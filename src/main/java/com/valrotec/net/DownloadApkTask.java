/*
 * Downloads a URL by GET in the background and saves it under AppConfig.apkFileName. The file goes
 * to the external storage root when it is mounted and to a private app directory otherwise, and
 * the two download methods differ only in that target path. Each 1024-byte chunk publishes an
 * integer percentage, which onProgressUpdate hands to the ProgressCallback on the UI thread. The
 * saved path, or null on a non-200 status or any exception, goes to the ResultCallback with the
 * request code.
 */
package com.valrotec.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.valrotec.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APK下载的异步线程
 * 
 */
public final class DownloadApkTask extends AsyncTask {
	private String url;
	private String logTag = "DownLoadAPK";
	private ResultCallback callback;
	private ProgressCallback progressCallback;
	/**
	 * Passed back with the result so one callback can tell several requests apart.
	 */
	private int requestCode;
	private Context context;

	public DownloadApkTask(ResultCallback callback, String url,
			ProgressCallback progressCallback, Context context, int requestCode) {
		this.url = url;
		this.callback = callback;
		this.progressCallback = progressCallback;
		this.context = context;
		this.requestCode = requestCode;
	}

	@Override
	protected final Object doInBackground(Object... param) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// SD卡存在
			return downloadToExternal();
		} else {// 下载到内置存储空间
			return downloadToPrivate();
		}

	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is always a String or null, so the cast holds.
		String resultStr = (String) result;
		callback.onResult(resultStr, requestCode);
	}

	@Override
	protected final void onProgressUpdate(Object... progress) {
		// Holds because publishProgress is only ever called with an Integer array.
		Integer[] intProgress = (Integer[]) progress;
		progressCallback.onProgress(intProgress[0]);
	}

	/**
	 * 下载到已知SD卡
	 * 
	 * @return
	 */
	private String downloadToExternal() {

		String fileName = Environment.getExternalStorageDirectory() + "/"
				+ AppConfig.apkFileName;
		try {
			URL url = new URL(this.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(1000 * 60);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code == 200) {// 连接成功
				Log.i(logTag, "连接成功");
				int len;
				int totalLen = conn.getContentLength();
				InputStream inputStream = conn.getInputStream();
				File file = new File(fileName);
				// Opening for writing truncates any earlier file of the same name.
				FileOutputStream os = new FileOutputStream(file);
				int progressSize = 0;
				byte buf[] = new byte[1024];
				while ((len = inputStream.read(buf)) != -1) {
					os.write(buf, 0, len);
					progressSize += len;
					// Example: 51200 of 102400 bytes gives 0.5, published as 50; the int cast
					// truncates, so 99.9 percent shows as 99.
					float p = (float) progressSize / totalLen;
					int progress = (int) (p * 100);
					publishProgress(new Integer[] { progress });
				}
				inputStream.close();
				os.close();
			} else {// 下载失败
				fileName = null;
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from a bad URL to a write error, makes the result null.
			fileName = null;
		}

		return fileName;
	}

	/**
	 * 下载到内置存储空间
	 * 
	 * @return
	 */
	private String downloadToPrivate() {
		// Private directory named "aaa" obtained from the context; it is only used when external
		// storage is not mounted.
		File filesDir = context.getDir("aaa", Context.MODE_PRIVATE);
		String savePath = filesDir.getPath() + "/" + AppConfig.apkFileName;
		try {
			URL url = new URL(this.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(1000 * 60);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code == 200) {// 连接成功
				Log.i(logTag, "连接成功");
				int len;
				int totalLen = conn.getContentLength();
				InputStream inputStream = conn.getInputStream();
				File file = new File(savePath);
				FileOutputStream os = new FileOutputStream(file);
				int progressSize = 0;
				byte buf[] = new byte[1024];
				while ((len = inputStream.read(buf)) != -1) {
					os.write(buf, 0, len);
					progressSize += len;
					float p = (float) progressSize / totalLen;
					int progress = (int) (p * 100);
					publishProgress(new Integer[] { progress });
				}
				inputStream.close();
				os.close();
			} else {// 下载失败
				savePath = null;
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			savePath = null;
		}
		return savePath;
	}
}
