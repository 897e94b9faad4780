package com.valrotec.setting;

import android.content.DialogInterface;

import com.valrotec.AppConfig;

final class KeyToneModeListener
	implements DialogInterface.OnClickListener
{
	final CallSettingActivity activity;
	
	KeyToneModeListener(CallSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog,int which)
	{
		// Stores the chosen item index as keyToneMode. Nothing is applied here.
		AppConfig.keyToneMode = which;
	}	
}
