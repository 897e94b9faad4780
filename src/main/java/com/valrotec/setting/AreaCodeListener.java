/*
 * Validates the area code typed into a dialog's text field. An empty entry clears the code. An
 * entry of 3 or 4 characters that starts with "0" is stored in the activity's settings map and in
 * AppConfig.areaCode, and is then applied. Any other entry shows a toast and reopens the area-code
 * dialog.
 */
package com.valrotec.setting;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.valrotec.AppConfig;

final class AreaCodeListener
	implements DialogInterface.OnClickListener
{
	final CallSettingActivity activity;
	private final EditText areaCodeView;
	
	AreaCodeListener(CallSettingActivity activity,EditText areaCodeView)
	{
		this.activity = activity;
		this.areaCodeView = areaCodeView;
	}
	
	public final void onClick(DialogInterface dialog,int which)
	{
		String areaCode = areaCodeView.getText().toString();
		if(areaCode.length()==0)
		{//clean area code
			activity.settings.put("area_code", areaCode);
			AppConfig.areaCode = areaCode;
			AppConfig.applySettings(activity);
		}else
		{//area code length is not 3 or 4 or does not begin with 0
			if((areaCode.length()!=3 && areaCode.length()!=4)||!areaCode.startsWith("0"))
			{
				String warning = "请输入正确的区号";
				Toast.makeText(activity, warning, Toast.LENGTH_LONG).show();
				// Reopening the dialog lets the user try again. For example, "21" (length 2) and
				// "1234" (no leading 0) both end up here, and neither is saved.
				CallSettingActivity.createZoneDialog(activity).show();
			}else
			{//valid area code
				activity.settings.put("area_code", areaCode);
				AppConfig.areaCode = areaCode;
				AppConfig.applySettings(activity);
			}
		}
	}
}
