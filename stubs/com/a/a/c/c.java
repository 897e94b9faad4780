/*
 * STAND-IN, not the original library (see com/a/a/a_2.java).
 *
 * c: one request in flight, made by a_2.a(...). start() tells the callback on the main thread
 * and runs the HTTP request on its own thread; the reply or the failure is handed back to the
 * callback on the main thread (android.os.Handler on the main Looper).
 */
package com.a.a.c;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class c implements Runnable {

	private static final int TIMEOUT = 30000;
	private static final String CRLF = "\r\n";

	private final com.a.a.c.b.d method;
	private final String url;
	private final f params;
	private final com.a.a.c.a.d callback;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public c(com.a.a.c.b.d method, String url, f params, com.a.a.c.a.d callback) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	/** Tells the callback that the request starts, then sends it on a background thread. */
	public void start() {
		onMain(new Runnable() {
			public void run() {
				callback.a();
				callback.a(c.this);
			}
		});
		new Thread(this, "com.a.a request").start();
	}

	public void run() {
		try {
			final h response = new h(send());
			onMain(new Runnable() {
				public void run() {
					callback.b(response);
					callback.a(response);
				}
			});
		} catch (final com.a.a.b.b error) {
			fail(error);
		} catch (IOException e) {
			fail(new com.a.a.b.b(String.valueOf(e), e));
		}
	}

	private void fail(final com.a.a.b.b error) {
		onMain(new Runnable() {
			public void run() {
				callback.a(error, error.getMessage());
			}
		});
	}

	/** Runs at once on the main thread, or posts there from any other thread. */
	private void onMain(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			mainHandler.post(task);
		}
	}

	private String send() throws IOException, com.a.a.b.b {
		byte[] body;
		String contentType;
		if (params.hasFile()) {
			String boundary = "----comaa" + Long.toHexString(System.nanoTime());
			body = multipart(boundary);
			contentType = "multipart/form-data; boundary=" + boundary;
		} else {
			body = urlEncoded();
			contentType = "application/x-www-form-urlencoded; charset=UTF-8";
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			final long sent = body.length;
			onMain(new Runnable() {
				public void run() {
					callback.a(sent, sent, true);
				}
			});

			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String text = in == null ? "" : read(in, charset(conn.getContentType()));
			if (status < 200 || status >= 300) {
				throw new com.a.a.b.b("HTTP " + status + " " + conn.getResponseMessage(), null);
			}
			return text;
		} finally {
			conn.disconnect();
		}
	}

	private byte[] urlEncoded() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Object[] param : params.params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode((String) param[0], "UTF-8")).append('=');
			if (param[1] != null) {
				sb.append(URLEncoder.encode((String) param[1], "UTF-8"));
			}
		}
		return sb.toString().getBytes("UTF-8");
	}

	private byte[] multipart(String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object[] param : params.params) {
			StringBuilder head = new StringBuilder();
			head.append("--").append(boundary).append(CRLF);
			head.append("Content-Disposition: form-data; name=\"").append(param[0]).append('"');
			if (param[1] instanceof File) {
				File file = (File) param[1];
				head.append("; filename=\"").append(file.getName()).append('"').append(CRLF);
				head.append("Content-Type: application/octet-stream").append(CRLF).append(CRLF);
				out.write(head.toString().getBytes("UTF-8"));
				FileInputStream in = new FileInputStream(file);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
			} else {
				head.append(CRLF);
				head.append("Content-Type: text/plain; charset=UTF-8").append(CRLF).append(CRLF);
				out.write(head.toString().getBytes("UTF-8"));
				if (param[1] != null) {
					out.write(((String) param[1]).getBytes("UTF-8"));
				}
			}
			out.write(CRLF.getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		return new String(out.toByteArray(), charset);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}
}
