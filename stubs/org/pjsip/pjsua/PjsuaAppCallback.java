/*
 * STAND-IN, not the original: the callback base class of the native SIP stack's Java binding
 * (org.pjsip.pjsua, a device-level library built from PJSIP with the app's own additions).
 * The app's com.valrotec.sip.SipCallback extends it and is handed to pjsua.setCallbackObject;
 * the stack (here the plain stand-in in pjsua.java) calls these methods from its own thread.
 * Each method does nothing here; the subclass overrides the ones it handles.
 *   onStarted(msg)            the stack has started
 *   onStopped(restart)        the stack has stopped
 *   oncallstate(state)        call state, PJSIP's pjsip_inv_state: 0 NULL, 1 CALLING, 2 INCOMING,
 *                             3 EARLY, 4 CONNECTING, 5 CONFIRMED, 6 DISCONNECTED
 *   onregstate(status, code)  registration result: SIP status (200 = OK), code 1 registered,
 *                             0 unregistered
 */
package org.pjsip.pjsua;

public class PjsuaAppCallback {

	public PjsuaAppCallback() {
	}

	public void onStarted(String msg) {
	}

	public void onStopped(int restart) {
	}

	public void oncallstate(int callState) {
	}

	public void onregstate(int status, int code) {
	}
}
