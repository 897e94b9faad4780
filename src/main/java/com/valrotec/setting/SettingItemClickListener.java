/*
 * Maps the tapped row of the call-setting list to its dialog. Positions 0 to 5 open, in order,
 * showDialModeDialog, showZmfbDialog, showKeypadSoundDialog, showAutoAnswerDialog,
 * showFontSettingDialog and createZoneDialog; any other position does nothing.
 */
package com.valrotec.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SettingItemClickListener
	implements AdapterView.OnItemClickListener
{
	final CallSettingActivity activity;
	
	SettingItemClickListener(CallSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) 
	{
		if(position==0)
		{//show dial mode setting
			CallSettingActivity.showDialModeDialog(activity);
		}
		if(position==1)
		{//show desktop float setting
			CallSettingActivity.showZmfbDialog(activity);
		}
		if(position==2)
		{
			CallSettingActivity.showKeypadSoundDialog(activity);
		}
		if(position==3)
		{
			CallSettingActivity.showAutoAnswerDialog(activity);
		}
		if(position==4)
		{
			CallSettingActivity.showFontSettingDialog(activity);
		}
		if(position==5)
		{//show area code setting
			// createZoneDialog returns the dialog and it is shown here; AreaCodeListener calls the
			// same method to reopen it after bad input.
			Dialog dialog = CallSettingActivity.createZoneDialog(activity);
			dialog.show();
		}
	}
}
