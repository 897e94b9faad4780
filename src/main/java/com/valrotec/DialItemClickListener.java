/*
 * Starts a call from a tapped row. The row's CallLogEntry name and number are stored in
 * AppConfig.callName and callNumber before DialActivity.startCall runs.
 */
package com.valrotec;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

final class DialItemClickListener implements AdapterView.OnItemClickListener {
	final DialActivity activity;

	DialItemClickListener(final DialActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(final AdapterView adapterview,
			final View view, final int i, final long l) {
		CallLogEntry item = (CallLogEntry) ((Adapter) adapterview
				.getAdapter()).getItem(i);
		String number = item.number;
		AppConfig.callName = item.name;
		AppConfig.callNumber = number;
		activity.startCall();
	}
}
