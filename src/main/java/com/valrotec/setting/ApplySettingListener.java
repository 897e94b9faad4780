/*
 * Dialog button handler that, on any button click, pushes the call-setting screen's current
 * settings through AppConfig.applySettings.
 */
package com.valrotec.setting;

import android.content.DialogInterface;

import com.valrotec.AppConfig;

final class ApplySettingListener
	implements DialogInterface.OnClickListener
{
	final CallSettingActivity activity;
	
	ApplySettingListener(CallSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog,int which)
	{
		AppConfig.applySettings(activity);
	}
}
