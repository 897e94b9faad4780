/*
 * Click handler that closes the find-password screen.
 */
package com.valrotec.setting;

import android.view.View;

final class FindPasswordFinishListener
	implements View.OnClickListener
{
	final FindPasswordActivity activity;
	
	FindPasswordFinishListener(FindPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		activity.finish();
	}
}
