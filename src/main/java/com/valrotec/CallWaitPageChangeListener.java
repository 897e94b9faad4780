package com.valrotec;

import android.support.v4.view.ViewPager;

import com.mimi8127.R;

final class CallWaitPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final CallWaitActivity activity;

	private CallWaitPageChangeListener(CallWaitActivity activity) {
		this.activity = activity;
	}

	CallWaitPageChangeListener(CallWaitActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public final void onPageSelected(int arg0) {
		activity.adIndex = arg0;
		activity.adHelper.selectPage(arg0);
		for (int i = 0; i < activity.dots.length; i++) {
			activity.dots[arg0].setBackgroundResource(
					R.drawable.dot_selected);
			if (arg0 != i) {
				activity.dots[i].setBackgroundResource(
						R.drawable.dot_none);
			}
		}
	}
}
