/*
 * Finishes the given ChongZhiListActivity on any click of the view it is attached to.
 */
package com.valrotec;

import android.view.View;

final class ChongZhiListCloseListener implements View.OnClickListener {
	final ChongZhiListActivity activity;

	ChongZhiListCloseListener(ChongZhiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
