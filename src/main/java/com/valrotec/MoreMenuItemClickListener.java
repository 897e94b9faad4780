/*
 * Handles MoreActivity's menu. Position 0 opens NewFavourableActivity, position 1 shares text
 * through the system chooser, and other positions do nothing.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mimi8127.R;

final class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {
	final MoreActivity activity;

	MoreMenuItemClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(final AdapterView adapterview,
			final View view, final int position, final long l) {
		if (position == 0) {
			final Intent intent = new Intent();
			intent.setClass(activity, NewFavourableActivity.class);
			activity.startActivity(intent);
		} else if (position == 1) {
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("text/plain");
			intent.putExtra("android.intent.extra.SUBJECT", "分享");
			// Shares recentMessage when it is non-null and non-empty, otherwise the app_commend_5
			// string, so the text extra is always set.
			if (activity.recentMessage != null
					&& activity.recentMessage.length() > 0)
				intent.putExtra("android.intent.extra.TEXT",
						activity.recentMessage);
			else
				intent.putExtra("android.intent.extra.TEXT",
						activity.getString(R.string.app_commend_5));
			// NEW_TASK is set on the inner send intent, and the chooser is titled with the
			// activity's title.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(intent,
					activity.getTitle()));
		}
	}
}
