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
	
	/**
	 * List positions 0 to 5 map to their setting dialogs, and any other position does nothing.
	 * These indices must follow the list order.
	 */
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) 
	{
		if(position==0)
		{//show auto answer setting
			activity.showAutoAnswerDialog();
		}
		if(position==1)
		{//show font adjust setting
			activity.showFontSizeDialog();
		}
		if(position==2)
		{
			activity.showAcDialog();
		}
		if(position==3)
		{
			activity.showAdDialog();
		}
		if(position==4)
		{
			activity.showAeDialog();
		}
		if(position==5)
		{//show area code setting
			Dialog dialog = activity.getAreaCodeDialog();
			dialog.show();
		}
	}
}
