package com.valrotec.setting;

import android.view.View;
import android.widget.Toast;

import com.valrotec.AppConfig;
import com.mimi8127.R;

final class FindPasswordSubmitListener
	implements View.OnClickListener
{
	final FindPasswordActivity activity;
	
	FindPasswordSubmitListener(FindPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v) 
	{
		// The form is only submitted when getNetworkState returns 3. Otherwise only the toast
		// appears.
		if(AppConfig.getNetworkState(activity)==3)//network normal
		{
			this.activity.submitForm();
		}else
		{//network disconnected
			Toast.makeText(activity, R.string.no_network, 3000).show();
		}
	}
}
