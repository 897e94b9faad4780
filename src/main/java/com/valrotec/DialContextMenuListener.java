/*
 * Adds two context menu entries in group 0, with id 1 labelled delete-entry and id 2 labelled
 * delete-all. Whatever handles a selection must match on these ids.
 */
package com.valrotec;

import android.view.ContextMenu;
import android.view.View;

import com.mimi8127.R;

final class DialContextMenuListener implements View.OnCreateContextMenuListener {
	final DialActivity activity;
	
	DialContextMenuListener(DialActivity dialactivity) {
		activity = dialactivity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu contextmenu, View view,
			ContextMenu.ContextMenuInfo contextmenuinfo) {
		contextmenu.add(0, 1, 0, activity.getString(R.string.callLog_delete_entry));
		contextmenu.add(0, 2, 0, activity.getString(R.string.callLog_delete_all));
		
	}

}
