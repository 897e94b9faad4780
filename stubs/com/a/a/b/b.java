/*
 * STAND-IN, not the original library. Part of a small working replacement for the obfuscated
 * HTTP library com.a.a.* that no registry serves, written from the app's callers
 * (net/RequestManager, net/ForwardingListener, AbnormalSubmitTask, find/* callbacks).
 *
 * b: the failure handed to a callback's a(b, String). getCause() is the I/O error, if any.
 */
package com.a.a.b;

public class b extends Exception {

	public b(String message, Throwable cause) {
		super(message, cause);
	}
}
