/*
 * Scroll listener for the dial screen whose two callbacks return without acting on the scroll
 * position or the scroll state.
 */
package com.valrotec;

import android.widget.AbsListView;

final class DialScrollListener implements AbsListView.OnScrollListener {
	final DialActivity activity;
	
	 DialScrollListener(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void onScroll(AbsListView absListView, int i, int j, int k) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int i) {
	}

}
