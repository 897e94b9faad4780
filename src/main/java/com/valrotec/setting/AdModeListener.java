/*
 * Dialog item listener that stores the selected ad mode index in the shared AppConfig state rather
 * than on the activity.
 */
package com.valrotec.setting;

import android.content.DialogInterface;

import com.valrotec.AppConfig;

final class AdModeListener
	implements DialogInterface.OnClickListener
{
	final CallSettingActivity activity;
	
	AdModeListener(CallSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog,int which)
	{
		// Stores the chosen item index. FloatWindowToggleListener reads adMode to start or stop
		// FloatWindowService.
		AppConfig.adMode = which;
	}	
}
