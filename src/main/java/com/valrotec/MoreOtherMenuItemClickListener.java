/*
 * Maps MoreOtherActivity's menu rows to actions. Rows 0, 3 and 4 open ChargeIntroActivity,
 * AbountIntroActivity and HelpIntroActivity, row 1 runs checkUpdate, and row 2 views homepageUrl.
 */
package com.valrotec;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.valrotec.setting.AbountIntroActivity;
import com.valrotec.setting.HelpIntroActivity;

final class MoreOtherMenuItemClickListener implements AdapterView.OnItemClickListener {
	final MoreOtherActivity activity;

	MoreOtherMenuItemClickListener(final MoreOtherActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(final AdapterView adapterview,
			final View view, final int position, final long l) {
		// intent stays null for row 1, for row 2 with a null or empty homepageUrl, and for
		// positions beyond 4, so in those cases nothing is started.
		Intent intent = null;
		switch (position) {
		case 0:
			intent = new Intent(activity, ChargeIntroActivity.class);
			break;
		case 1:
			activity.checkUpdate();
			break;
		case 2:
			if (AppConfig.homepageUrl != null && AppConfig.homepageUrl.length() > 0) {
				intent = new Intent("android.intent.action.VIEW",
						Uri.parse(AppConfig.homepageUrl));
			}
			break;
		case 3:
			intent = new Intent(activity, AbountIntroActivity.class);
			break;
		case 4:
			intent = new Intent(activity, HelpIntroActivity.class);
			break;
		}
		if (intent != null) {
			activity.startActivity(intent);
		}

	}
}
