/*
 * Dialog handler that first applies the current settings and then reads AppConfig.adMode. When
 * adMode equals 1 it stops FloatWindowService; for any other value it starts the service.
 */
package com.valrotec.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.valrotec.AppConfig;
import com.valrotec.service.FloatWindowService;

final class FloatWindowToggleListener
	implements DialogInterface.OnClickListener
{
	final CallSettingActivity activity;
	
	FloatWindowToggleListener(CallSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog,int which)
	{
		AppConfig.applySettings(activity);
		if(AppConfig.adMode==1)
		{//close floating window,and stop service
			Intent intent = new Intent(activity,FloatWindowService.class);
			activity.stopService(intent);
		}else
		{//open floating window and start service
			Intent intent = new Intent(activity,FloatWindowService.class);
			// Starting a service that is already running delivers another start request to the
			// same instance rather than creating a second one.
			activity.startService(intent);
		}
	}
}
