/*
 * Calls the number on the call-log detail screen: onClick forwards to callNumber on the
 * CallLogDetail it was built with.
 */
package com.valrotec;

import android.view.View;

/**
 * A click calls the number shown on the call-log detail screen.
 */
final class CallNumberClickListener implements View.OnClickListener {
	final CallLogDetail detail;
	
	CallNumberClickListener(CallLogDetail calllogdetail) {
		detail = calllogdetail;
	}

	@Override
	public final void onClick(View view) {
		detail.callNumber();
	}

}
