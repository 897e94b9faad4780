/*
 * Dialog handler that stores the clicked item index directly as AppConfig.textSizeLevel and logs
 * it; nothing is applied here.
 */
package com.valrotec.setting;

import android.content.DialogInterface;
import android.util.Log;

import com.valrotec.AppConfig;

final class FontSizeListener
	implements DialogInterface.OnClickListener
{
	final CallSettingActivity activity;
	
	FontSizeListener(CallSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog,int which)
	{
		AppConfig.textSizeLevel = which;
		Log.i("font setting",String.valueOf(which));
	}
}
