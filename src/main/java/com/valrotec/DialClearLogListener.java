package com.valrotec;

import android.content.DialogInterface;

final class DialClearLogListener implements DialogInterface.OnClickListener {
	final DialActivity activity;
	
	DialClearLogListener(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Clears the in-memory call log first, then calls access$3100 on the activity.
		activity.callLogs.clear();
		DialActivity.access$3100(activity);
		
	}

}
