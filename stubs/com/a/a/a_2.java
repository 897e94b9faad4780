/*
 * STAND-IN, not the original library. The app calls an obfuscated copy of an
 * HTTP library under com.a.a.* that no registry serves under these names. This package is a
 * small working replacement written from the app's callers only (net/RequestManager,
 * net/ForwardingListener, AbnormalSubmitTask, FlowRechargeRequestCallback, find/CardPayCallback,
 * find/FlowQueryCallback, find/FlowPayCallback, find/FlowPackagePayCallback), with just the members
 * they use:
 *   a_2            the client: a(method, url, params, callback) sends a request in the background
 *   c.b.d          the HTTP method (POST)
 *   c.f            the parameters: a(name, String), a(name, File)
 *   c.c            the request in flight, returned by a_2.a
 *   c.h            the reply: field a = body
 *   c.a.d          the callback base, called on the main thread
 *   b.b            the failure
 * A real HTTP request with HttpURLConnection on a background thread: an url-encoded form, or
 * multipart/form-data when a File is among the params.
 */
package com.a.a;

public class a_2 {

	public a_2() {
	}

	public a_2(byte unused) {
		this();
	}

	/** Sends the request in the background; the callback hears of it on the main thread. */
	public com.a.a.c.c a(com.a.a.c.b.d method, String url, com.a.a.c.f params,
			com.a.a.c.a.d callback) {
		com.a.a.c.c request = new com.a.a.c.c(method, url, params, callback);
		request.start();
		return request;
	}
}
