package com.valrotec.setting;

import android.content.DialogInterface;

/**
 * Saves the auto answer choice into the activity's settings under "autoanswer".
 */
final class AutoAnswerListener
	implements DialogInterface.OnClickListener
{
	final CallSettingActivity activity;
	
	AutoAnswerListener(CallSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog,int which)
	{
		//the first item turns auto answer on, any other turns it off
		activity.settings.put("autoanswer", which==0);
	}	
}
