/*
 * Reads the result code of a broadcast for the find-password screen. RESULT_OK shows one toast
 * message. Any other code increments the activity's sendCount, resets the send button text to a
 * string resource and shows a different toast.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mimi8127.R;

final class FindPasswordSmsReceiver
	extends BroadcastReceiver
{
	final FindPasswordActivity activity;
	
	FindPasswordSmsReceiver(FindPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		String info;
		switch (getResultCode())
        {
        	case Activity.RESULT_OK:
        		info = activity.getString(R.string.findpassword_13);
        		Toast.makeText(
        				activity.getBaseContext(), info, 3000).show();
        		break;
        	
        	default:
        		// sendCount only grows on a non-OK result, so it counts those results, not clicks.
        		activity.sendCount++;
        		activity.sendButton.setText(R.string.findpassword_6);
        	
        		info = activity.getString(R.string.findpassword_7);
        		Toast.makeText(activity, info, 3000).show();
        		break;
         }
	}
}
