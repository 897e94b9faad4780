/*
 * Finishes the given CommendActivity on any click of the view it is attached to.
 */
package com.valrotec;

import android.view.View;

final class CommendCloseListener implements View.OnClickListener {
	final CommendActivity activity;

	CommendCloseListener(CommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
