package com.valrotec.setting;

import android.view.View;
import android.widget.Toast;

import com.valrotec.AppConfig;
import com.mimi8127.R;

final class BangDingClickListener
	implements View.OnClickListener
{
	final BangDingActivity activity;
	
	BangDingClickListener(BangDingActivity activity)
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
		case R.id.bangding_submit:
			// Submission only proceeds when getNetworkState returns 3. Any other value shows the
			// no-network toast instead.
			if(AppConfig.getNetworkState(activity)==3)//network normal
			{
				BangDingActivity.checkAndSubmit(this.activity);
			}else
			{//network disconnected
				Toast.makeText(activity, R.string.no_network, 3000).show();
			}
			break;
		}
	}
}
