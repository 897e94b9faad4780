/*
 * Click handler that closes the call-setting screen.
 */
package com.valrotec.setting;

import android.view.View;

final class FinishClickListener
	implements View.OnClickListener
{
	final CallSettingActivity activity;
	
	FinishClickListener(CallSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		activity.finish();
	}
}
