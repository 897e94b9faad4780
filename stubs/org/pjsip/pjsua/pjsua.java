/*
 * STAND-IN, not the original: a plain stand-in for the native SIP stack (PJSIP's pjsua, reached
 * through the JNI module class org.pjsip.pjsua.pjsua) that the app cannot load here. It sends no
 * SIP message and carries no audio. It keeps the members the app calls and answers through the
 * callback object the way the stack does, on its own thread:
 *   setCallbackObject(cb)               the PjsuaAppCallback that gets the answers
 *   pjsuaStart()                        starts the stack: onStarted
 *   pjsuaRegister(user, pass, domain)   registers the account: onregstate(200, 1) when user and
 *                                       domain are given, else onregstate(403, 0)
 *   pjsuaMakeCall(number)               calls: oncallstate 1 CALLING, 3 EARLY, 4 CONNECTING,
 *                                       5 CONFIRMED, stateDelay ms apart; -1 when not registered
 *                                       or a call is up
 *   pjsuaHangup(all)                    hangs up the call: oncallstate 6 DISCONNECTED
 *   pjsuaDestroy()                      stops the stack: 6 for a call that is up, onStopped(0),
 *                                       forgets the registration
 * All methods return at once; the answers follow on the thread "pjsua".
 */
package org.pjsip.pjsua;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class pjsua {

	/** Pause before each call state of a call, in ms (a test may shorten it). */
	public static volatile long stateDelay = 300;

	private static PjsuaAppCallback callback = null;
	private static boolean started = false;
	private static boolean registered = false;
	/** Number of the current call; 0 when there is none. */
	private static int callId = 0;
	private static int lastCallId = 0;

	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "pjsua");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized void setCallbackObject(PjsuaAppCallback obj) {
		callback = obj;
	}

	public static synchronized int pjsuaStart() {
		started = true;
		final PjsuaAppCallback cb = callback;
		worker.execute(new Runnable() {
			public void run() {
				if (cb != null) {
					cb.onStarted("pjsua started");
				}
			}
		});
		return 0;
	}

	public static synchronized int pjsuaRegister(String user, String password, String domain) {
		if (!started) {
			return -1;
		}
		// Only an empty user or domain fails here and the password is never used, whereas a real
		// SIP registration takes its status from the registrar's reply.
		final boolean ok = user != null && user.length() != 0 && domain != null && domain.length() != 0;
		registered = ok;
		final PjsuaAppCallback cb = callback;
		worker.execute(new Runnable() {
			public void run() {
				if (cb != null) {
					cb.onregstate(ok ? 200 : 403, ok ? 1 : 0);
				}
			}
		});
		return 0;
	}

	public static synchronized int pjsuaMakeCall(String number) {
		if (!registered || callId != 0 || number == null || number.length() == 0) {
			return -1;
		}
		final int id = ++lastCallId;
		callId = id;
		final PjsuaAppCallback cb = callback;
		// These states always follow in this order on a timer unless the call is hung up; in a
		// real SIP call they follow the remote side's replies, so a rejected or unanswered call
		// never reaches 5 CONFIRMED.
		int[] states = { 1, 3, 4, 5 };
		for (final int state : states) {
			worker.execute(new Runnable() {
				public void run() {
					try {
						Thread.sleep(stateDelay);
					} catch (InterruptedException e) {
						return;
					}
					synchronized (pjsua.class) {
						if (callId != id) {
							return;
						}
					}
					if (cb != null) {
						cb.oncallstate(state);
					}
				}
			});
		}
		return 0;
	}

	public static synchronized int pjsuaHangup(boolean all) {
		if (callId == 0) {
			return -1;
		}
		callId = 0;
		final PjsuaAppCallback cb = callback;
		worker.execute(new Runnable() {
			public void run() {
				if (cb != null) {
					cb.oncallstate(6);
				}
			}
		});
		return 0;
	}

	public static synchronized void pjsuaDestroy() {
		final PjsuaAppCallback cb = callback;
		final boolean wasStarted = started;
		final boolean inCall = callId != 0;
		callId = 0;
		registered = false;
		started = false;
		callback = null;
		worker.execute(new Runnable() {
			public void run() {
				if (cb != null && inCall) {
					cb.oncallstate(6);
				}
				if (cb != null && wasStarted) {
					cb.onStopped(0);
				}
			}
		});
	}
}
