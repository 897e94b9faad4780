/*
 * STAND-IN, not the original library (see com/a/a/a_2.java).
 *
 * d: the HTTP method of a request. The app only sends POST (net/RequestManager).
 */
package com.a.a.c.b;

public enum d {
	POST
}
