/*
 * Passes the digit count to afterTextChanged through BangDingActivity.phoneLength.
 */
package com.valrotec.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the phone number field of the binding screen; once a full 11-digit mobile number is in,
 * the focus moves on to the password field.
 */
final class BangDingTextWatcher
	implements TextWatcher
{
	final BangDingActivity activity;
	
	BangDingTextWatcher(BangDingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void beforeTextChanged(CharSequence s,int start,int count,int after){}
	
	public final void onTextChanged(CharSequence s,int start,int before,int count)
	{
		// Stored on the activity because afterTextChanged only receives the Editable. Every edit
		// that leaves 11 characters moves the focus again.
		activity.phoneLength = s.length();
	}
	
	public final void afterTextChanged(Editable s)
	{
		// Only exactly 11 triggers the move; pasting 13 characters does nothing.
		if(activity.phoneLength==11)
		{//number complete, go on to the password
			activity.passwordEdit.requestFocus();
		}
	}
}
