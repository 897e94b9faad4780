/*
 * Routes taps on the recharge list. Rows 0 to 3 open ChongZhiActivity with a card type and name
 * packed in a Bundle. Row 4 opens NewFavourableActivity, and any later row does nothing.
 */
package com.valrotec;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mimi8127.R;

final class ChongZhiListItemClickListener implements
		AdapterView.OnItemClickListener {
	final ChongZhiListActivity activity;

	ChongZhiListItemClickListener(ChongZhiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows 0 to 3 need a bound mobile number. When AppConfig.mobile is empty, only a toast
		// appears.
		if (position < 4) {
			if (AppConfig.mobile.length() == 0) {
				Toast.makeText(activity, R.string.app_tip_bangding, 3000).show();
			} else {
				Bundle b = new Bundle();
				int type = 1;
				String name = "";
				switch (position) {
				case 0:
					// Row 0 depends on chongZhiType. A value of 1 gives type 1, and any other
					// value gives type 3, the same as row 3.
					if (AppConfig.chongZhiType == 1) {
						type = 1;
						name = activity.getString(R.string.app_chongzhika_1);
					} else {
						type = 3;
						name = activity.getString(R.string.app_chongzhika_3);
					}
					break;
				case 1:
					type = 2;
					name = activity.getString(R.string.app_chongzhika_2);
					break;
				case 2:
					type = 4;
					name = activity.getString(R.string.app_chongzhika_4);
					break;
				case 3:
					type = 3;
					name = activity.getString(R.string.app_chongzhika_3);
					break;
				default:
					type = 0;
					break;
				}
				// TYPE and NAME sit in a Bundle nested under the extra KEY, not directly in the
				// intent extras.
				b.putInt("TYPE", type);
				b.putString("NAME", name);
				Intent i = new Intent();
				i.putExtra("KEY", b);
				i.setClass(activity, ChongZhiActivity.class);
				activity.startActivity(i);
			}
		} else if (position == 4) {
			Intent i2 = new Intent();
			i2.setClass(activity, NewFavourableActivity.class);
			activity.startActivity(i2);
		}
	}
}
