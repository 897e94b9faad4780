/*
 * STAND-IN, not the original library (see com/a/a/a_2.java).
 *
 * h: the reply of a request. Field a holds the response body as a String; it is public and
 * writable because a callback's b(h) may rewrite it before a(h) sees it (net/ForwardingListener).
 */
package com.a.a.c;

public class h {

	public Object a;

	h(String body) {
		a = body;
	}
}
