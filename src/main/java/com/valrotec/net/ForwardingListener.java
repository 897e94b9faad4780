/*
 * Wraps a d and passes every overridden callback through to it, doing nothing when the delegate is
 * null. Only b(h) changes data on the way, rewriting the String in the h's a field before
 * forwarding, and only a(h) swallows exceptions thrown by the delegate.
 */
package com.valrotec.net;

import com.a.a.b.b;
import com.a.a.c.c;
import com.a.a.c.h;
import com.a.a.c.a.d;

public final class ForwardingListener extends d {

	private d delegate = null;

	public ForwardingListener(d delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void a() {
		if (delegate != null) {
			delegate.a();
		}
	}

	@Override
	public final void a(c response) {
		if (delegate != null) {
			delegate.a(response);
		}
	}

	@Override
	public final void a(b error, String content) {
		if (delegate != null) {
			delegate.a(error, content);
		}
	}

	@Override
	public final void a(long total, long current, boolean loading) {
		if (delegate != null) {
			delegate.a(total, current, loading);
		}
	}

	@Override
	public final void a(h responseInfo) {
		try {
			if (delegate != null) {
				delegate.a(responseInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void b() {
		if (delegate != null) {
			delegate.b();
		}
	}

	@Override
	public final void b(h hResponseInfo) {
		// Example: {"return":false} becomes {"response_code":null}; every key followed by :false
		// is changed, not only return.
		String string = (String) hResponseInfo.a;
		if (string != null && string.length() > 0) {
			if (string.contains("\"return\":")) {
				string = string.replace("\"return\":", "\"response_code\":");
			}

			if (string.contains("\":false")) {
				string = string.replace("\":false", "\":null");
			}
		}
		hResponseInfo.a = string;
		if (delegate != null) {
			delegate.b(hResponseInfo);
		}
	}
}
