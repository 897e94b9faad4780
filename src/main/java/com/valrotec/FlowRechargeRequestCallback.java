/*
 * Callbacks for FlowRechargeActivity. The two-argument and response overloads of a both dismiss
 * the LoadingDialog given at construction, and the response overload turns the response text into
 * a toast.
 */
package com.valrotec;

import com.a.a.c.a.d;
import com.valrotec.find.LoadingDialog;
import com.valrotec.utils.Logger;

final class FlowRechargeRequestCallback extends d {
	private final LoadingDialog dialog;
	final FlowRechargeActivity activity;

	FlowRechargeRequestCallback(final FlowRechargeActivity activity,
			final LoadingDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void a() {
		super.a();
		Logger.info();
	}

	public final void a(final com.a.a.b.b error, final String s) {
		dialog.dismiss();
		Logger.logError();
	}

	public final void a(final com.a.a.c.h response) {
		dialog.dismiss();
		Logger.info();
		// A null body shows a fixed message.
		if (response.a == null) {
			activity.showToast("\u6d41\u91cf\u5145\u503c\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528");
			return;
		}
		// The text is split on '|' and shows a toast only when there are exactly two parts:
		// "0|Done" shows "Done", while one or three parts show nothing.
		String parts[] = ((String) response.a).split("\\|");
		if (parts.length == 2) {
			activity.showToast(parts[1]);
		}
	}
}
