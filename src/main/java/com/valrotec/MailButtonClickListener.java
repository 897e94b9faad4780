/*
 * Keeps a number, a name and a fallback flag, and on a tap starts CallLogDetail from the adapter's
 * context.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;

/**
 * The button on a call-log row opens the call-log detail of its number.
 */
final class MailButtonClickListener implements View.OnClickListener {
	final CallLogAdapter adapter;
	/** 号码 */
	private final String number;
	/** 姓名，没有姓名时为号码 */
	private final String name;
	/** 行中以号码代替姓名，即号码不在通讯录中 */
	private final boolean nameFallback;
	
	MailButtonClickListener(CallLogAdapter calllogadapter, String number, String name, boolean nameFallback) {
		adapter = calllogadapter;
		this.number = number;
		this.name = name;
		this.nameFallback = nameFallback;
	}

	@Override
	public final void onClick(View view) {
		// CallLogDetail reads the name from AppConfig and the number from the intent.
		AppConfig.calleeName = name;
		Intent intent = new Intent(adapter.context, CallLogDetail.class);
		intent.putExtra("number", number);
		// The flag becomes the inphone extra, inverted: a row that shows the number in place of a
		// name sends 0, and any other row sends 1.
		intent.putExtra("inphone", nameFallback ? 0 : 1);
		adapter.context.startActivity(intent);
	}

}
