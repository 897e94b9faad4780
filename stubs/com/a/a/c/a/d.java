/*
 * STAND-IN, not the original library (see com/a/a/a_2.java).
 *
 * d: the callback of a request; every method runs on the main thread.
 * Order: a() when the request starts, a(c) with its handle, a(total, current, true) once the
 * body is sent, then either b(h) followed by a(h) with the reply (HTTP 2xx), or a(b, msg) on a
 * failure (I/O error or another status). b() would report a cancel; nothing in the app cancels.
 */
package com.a.a.c.a;

public abstract class d {

	public d() {
	}

	/** The request starts. */
	public void a() {
	}

	/** The handle of the request that has started. */
	public void a(com.a.a.c.c request) {
	}

	/** Progress of the upload: bytes sent so far of total. */
	public void a(long total, long current, boolean uploading) {
	}

	/** The request failed: no connection, a read error or a status other than 2xx. */
	public abstract void a(com.a.a.b.b error, String msg);

	/** The request succeeded; response.a is the body. */
	public abstract void a(com.a.a.c.h response);

	/** The reply, before a(h) gets it. */
	public void b(com.a.a.c.h response) {
	}

	/** The request was cancelled. */
	public void b() {
	}
}
