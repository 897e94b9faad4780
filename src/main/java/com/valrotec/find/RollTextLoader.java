/*
 * Background task that reads the roll message and its version from the local message database into
 * FindActivity, then notifies RollTextHandler to show it.
 */
package com.valrotec.find;

import android.database.Cursor;

import com.valrotec.db.MessageDb;
import com.valrotec.utils.Logger;

final class RollTextLoader implements Runnable {
    final FindActivity activity;

    RollTextLoader(FindActivity findActivity) {
        super();
        activity = findActivity;
    }

    @Override
    public final void run() {
        MessageDb messageDb = new MessageDb(activity, "msg_db");
        Cursor cursor = messageDb.query(9);
        // Cleared first so that a missing or empty result leaves an empty message; in that case
        // the handler is never notified.
        activity.rollMessage = "";
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            messageDb.close();
            return;
        }
        // Scans at most the first ten rows and stops at the first non-empty message. The version
        // comes from that same row, or from the last row read if every message is empty.
        for (int i = 0; i < 10 && cursor.moveToPosition(i); i++) {
            activity.version = cursor.getString(cursor.getColumnIndex("version"));
            activity.rollMessage = cursor.getString(cursor.getColumnIndex("string"));
            Logger.debug();
            if (activity.rollMessage != null && !activity.rollMessage.equals("")) {
                break;
            }
        }
        cursor.close();
        messageDb.close();
        // Posted only after the cursor and database are closed; the handler ignores the code 8.
        activity.rollHandler.sendEmptyMessage(8);
    }
}
