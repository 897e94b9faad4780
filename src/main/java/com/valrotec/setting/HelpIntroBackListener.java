package com.valrotec.setting;

import android.view.View;

final class HelpIntroBackListener
	implements View.OnClickListener
{
	final HelpIntroActivity activity;
	
	HelpIntroBackListener(HelpIntroActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		activity.finish();
	}
}
