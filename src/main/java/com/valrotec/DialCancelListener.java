/*
 * Dialog button handler for the dial screen that dismisses the dialog and takes no other action.
 */
package com.valrotec;

import android.content.DialogInterface;

final class DialCancelListener implements DialogInterface.OnClickListener {
	final DialActivity activity;
	
	DialCancelListener(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

	

}
