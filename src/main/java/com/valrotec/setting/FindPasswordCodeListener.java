/*
 * On click, clears the code field and gets a new code from AppConfig.generateCode. It then builds
 * codeHint from a string resource followed by that code, and asks the activity to send it.
 */
package com.valrotec.setting;

import android.view.View;

import com.valrotec.AppConfig;
import com.mimi8127.R;

final class FindPasswordCodeListener
	implements View.OnClickListener
{
	final FindPasswordActivity activity;
	
	FindPasswordCodeListener(FindPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		activity.codeText.setText("");
		activity.code = AppConfig.generateCode();
		activity.codeHint = activity.getString(R.string.findpassword_8) + activity.code;
		activity.sendCode();
	}	
}
