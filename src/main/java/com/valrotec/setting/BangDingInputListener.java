package com.valrotec.setting;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.valrotec.AppConfig;
import com.mimi8127.R;

/**
 * Dialog OK handler: saves the typed certificate and retries login with the activity's stored
 * phone and password only when the text is non-empty.
 */
final class BangDingInputListener
	implements DialogInterface.OnClickListener
{
	final BangDingActivity activity;
	private final EditText text;
	
	BangDingInputListener(BangDingActivity activity,EditText text)
	{
		this.activity = activity;
		this.text = text;
	}
	
	public final void onClick(DialogInterface dialog,int id)
	{
		activity.certificate = this.text.getText().toString();
		// This is stored before the length check, so an empty entry also sets
		// AppConfig.cert to an empty string.
		AppConfig.cert = activity.certificate;
		if(activity.certificate.length()>0)
		{
			activity.submitLogin(activity.phone, activity.password);
		}else
		{//invalid certificate
			Toast.makeText(activity, R.string.bangding_18, 3000).show();
		}
	}
}
