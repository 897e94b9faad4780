/*
 * Dialog item listener that stores the selected dial mode index in AppConfig; onClick never uses
 * the held activity.
 */
package com.valrotec.setting;

import android.content.DialogInterface;

import com.valrotec.AppConfig;

final class DialModeListener
	implements DialogInterface.OnClickListener
{
	final CallSettingActivity activity;
	
	DialModeListener(CallSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog,int which)
	{
		// Stores the chosen item index as dialMode. Nothing is applied here.
		AppConfig.dialMode = which;
	}
}
