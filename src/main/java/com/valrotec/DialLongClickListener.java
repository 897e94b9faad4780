/*
 * A long press clears the dial input text; returning false leaves the long click unconsumed.
 */
package com.valrotec;

import android.view.View;

final class DialLongClickListener implements View.OnLongClickListener {
	final DialActivity activity;

	DialLongClickListener(final DialActivity activity) {
		this.activity = activity;
	}

	public final boolean onLongClick(final View view) {
		activity.inputText.setText("");
		return false;
	}
}
