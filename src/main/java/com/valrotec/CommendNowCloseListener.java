/*
 * Click handler that finishes the CommendNowActivity passed to its constructor, closing that
 * screen when the view is tapped.
 */
package com.valrotec;

import android.view.View;

final class CommendNowCloseListener implements View.OnClickListener {
	final CommendNowActivity activity;
	
	CommendNowCloseListener(CommendNowActivity commendnowactivity) {
		activity = commendnowactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}

	

}
