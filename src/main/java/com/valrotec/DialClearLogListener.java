package com.valrotec;

import android.content.DialogInterface;

final class DialClearLogListener implements DialogInterface.OnClickListener {
	final DialActivity activity;
	
	DialClearLogListener(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Clears the in-memory call log first, then deletes the phone's call log.
		activity.callLogs.clear();
		DialActivity.clearAllCallLogs(activity);
		
	}

}
