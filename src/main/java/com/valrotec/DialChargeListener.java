/*
 * Dialog button handler that dismisses the dialog and starts ChongZhiActivity with a Bundle stored
 * under KEY, holding TYPE 3 and NAME from app_chongzhika_3.
 */
package com.valrotec;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mimi8127.R;

final class DialChargeListener implements DialogInterface.OnClickListener {
	 final DialActivity activity;
	
	 DialChargeListener(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The values are nested in one Bundle, so the receiving activity reaches them through the
        // KEY extra rather than as top-level extras.
        bundle.putInt("TYPE", 3);
        bundle.putString("NAME",activity.getString(R.string.app_chongzhika_3));
        intent.putExtra("KEY", bundle);
        intent.setClass(activity, ChongZhiActivity.class);
        activity.startActivity(intent); 
	}

}
