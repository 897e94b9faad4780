/*
 * Dialog click handler with an empty body; it holds the call-setting screen but takes no action.
 */
package com.valrotec.setting;

import android.content.DialogInterface;

final class CancelDialogListener
	implements DialogInterface.OnClickListener
{
	final CallSettingActivity activity;
	
	CancelDialogListener(CallSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog,int which){}
}
