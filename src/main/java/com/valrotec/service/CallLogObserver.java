/*
 * Records the newest call log _id and the current time at construction. On the first change it
 * unregisters itself, then deletes incoming entries whose _id is newer but whose date is no later
 * than construction time. Unregistering first means the delete runs once per instance.
 */
package com.valrotec.service;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;

/**
 * 回拨通话结束后监听通话记录：系统为服务器的回拨来电写入一条来电记录，
 * 第一次变化时删除这条记录（注册之后写入、开始于注册之前的来电），然后注销自己
 */
public class CallLogObserver extends ContentObserver {
	private Context context;
	/** 注册时的时间 */
	private long startTime;
	/** 注册时最后一条通话记录的_id */
	private long lastId = 0;

	public CallLogObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		this.startTime = System.currentTimeMillis();
		// Sorting by _id descending makes the first row the newest. With an empty log, lastId
		// stays 0, so any incoming entry qualifies by id.
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID }, null, null, CallLog.Calls._ID + " desc");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				lastId = cursor.getLong(0);
			}
			cursor.close();
		}
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		context.getContentResolver().unregisterContentObserver(this);
		// Example: with lastId 120 and startTime T, an incoming entry with _id 121 dated before T
		// is removed, while an entry with an older _id or one started after T is kept.
		context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
				CallLog.Calls.TYPE + " = ? and " + CallLog.Calls._ID + " > ? and " + CallLog.Calls.DATE + " <= ?",
				new String[] { String.valueOf(CallLog.Calls.INCOMING_TYPE), String.valueOf(lastId),
						String.valueOf(startTime) });
	}
}
