/*
 * Finishes the ChongZhiActivity when the title_btn1 view is clicked. Clicks from any other view id
 * are ignored.
 */
package com.valrotec;

import android.view.View;

import com.mimi8127.R;

final class ChongZhiTitleClickListener implements View.OnClickListener {
	final ChongZhiActivity activity;

	ChongZhiTitleClickListener(ChongZhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn1:
			activity.finish();
			break;
		}
	}
}
