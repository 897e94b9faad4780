/*
 * sendRequest always POSTs, wrapping the callback in a ForwardingListener, and returns null
 * without sending when requestParams is null; getInstance returns the holder's shared instance.
 */
package com.valrotec.net;

public final class RequestManager {

	RequestManager() {
	}

	public static com.a.a.c.c sendRequest(com.a.a.c.f requestParams,
			com.a.a.c.a.d callback, String url) {
		com.a.a.c.b.d method = com.a.a.c.b.d.POST;
		com.a.a.c.c result = null;
		if (requestParams != null) {
			ForwardingListener listener = new ForwardingListener(callback);
			result = new com.a.a.a_2((byte) 0).a(method, url, requestParams, listener);
		}
		return result;
	}

	public static RequestManager getInstance() {
		return RequestManagerHolder.instance;
	}
}
