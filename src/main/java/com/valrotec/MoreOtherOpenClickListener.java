package com.valrotec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MoreOtherOpenClickListener implements AdapterView.OnItemClickListener {
	final MoreActivity activity;

	MoreOtherOpenClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(final AdapterView adapterview,
			final View view, final int i, final long l) {
		// Any row opens MoreOtherActivity, whatever its position.
		Intent intent = new Intent(activity, MoreOtherActivity.class);
		activity.startActivity(intent);
	}
}
