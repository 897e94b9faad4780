package com.valrotec.setting;

import android.content.DialogInterface;

import com.valrotec.AppConfig;

final class SelectAcListener
	implements DialogInterface.OnClickListener
{
	final CallSettingActivity activity;
	
	SelectAcListener(CallSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog,int which)
	{
		// Stores the chosen item index as dialMode. Nothing is applied here.
		AppConfig.dialMode = which;
	}
}
