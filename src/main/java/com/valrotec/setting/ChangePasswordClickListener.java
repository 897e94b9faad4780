/*
 * Routes clicks on the change-password screen. The title button closes the screen. The submit
 * button calls ChangePasswordActivity.submit only when AppConfig.getNetworkState returns 3; any
 * other value shows a no-network toast.
 */
package com.valrotec.setting;

import android.view.View;
import android.widget.Toast;

import com.valrotec.AppConfig;
import com.mimi8127.R;

final class ChangePasswordClickListener
	implements View.OnClickListener
{
	final ChangePasswordActivity activity;
	
	ChangePasswordClickListener(ChangePasswordActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		int id = v.getId();
		switch(id)
		{
		case R.id.title_btn1:
			this.activity.finish();
			break;
		case R.id.change_submit:
			if(AppConfig.getNetworkState(activity)==3)//network normal
			{
				ChangePasswordActivity.submit(this.activity);
			}else
			{//network disconnected
				Toast.makeText(activity, R.string.no_network, 3000).show();
			}
			break;
		}
	}
}
