/*
 * One row of a call-log or contact list, kept as public fields, with a static read that builds the
 * call-log rows from the phone's provider. read queries date, number, cached name and type with
 * the caller's selection, newest first. It folds repeated numbers into one entry whose count
 * grows.
 */
package com.valrotec;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.ArrayList;

/**
 * 通话记录或联系人的一条记录，用于拨号界面、通话记录界面和通话详情的列表
 */
public class CallLogEntry {
	/** 号码 */
	public String number;
	/** 姓名 */
	public String name;
	/** 呼叫时间，毫秒数的字符串 */
	public String date;
	/** 呼叫类型，CallLog.Calls.TYPE 的字符串 */
	public String type;
	/** 该号码的通话次数 */
	public int count = 1;
	/** 0: 通话记录, 2: 联系人 */
	public int kind;
	/** 0: 没有姓名 */
	public int nameState;
	/** 姓名拼音对应的 9 宫格数字 */
	public String nameDigits;
	/** 姓名拼音首字母对应的 9 宫格数字 */
	public String namePinyin;
	/** 号码归属地 */
	public String area;
	public int id;
	public int callsInSameGroup;
	/** 通话时长，秒 */
	public int duration;

	public CallLogEntry() {
	}

	/**
	 * 读取终端通话记录（condition 为查询条件）；号码去掉"-"和空格，3 位及以下的号码不列出，
	 * 同一号码只列最近的一条并计数
	 */
	static ArrayList read(Context context, String condition) {
		ArrayList list = new ArrayList();
		// Sorting by DATE DESC makes the first row seen for a number its latest call, so the name,
		// date and type below come from that call.
		Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
						CallLog.Calls.TYPE }, condition, null, CallLog.Calls.DATE + " DESC");
		// A null cursor gives an empty list.
		if (c != null) {
			while (c.moveToNext()) {
				String number = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));
				// For example, "138-0000 1111" becomes "13800001111"; a null number becomes "" and
				// is then skipped.
				number = number == null ? "" : number.replace("-", "").replace(" ", "");
				// Numbers of three characters or fewer are dropped, so "110" is not listed but
				// "1234" is.
				if (number.length() <= 3) {
					continue;
				}
				CallLogEntry entry = null;
				// A linear search over the entries built so far, so reading n rows costs up to n
				// times the number of distinct numbers.
				for (int k = 0; k < list.size(); k++) {
					if (((CallLogEntry) list.get(k)).number.equals(number)) {
						entry = (CallLogEntry) list.get(k);
						break;
					}
				}
				if (entry == null) {
					entry = new CallLogEntry();
					entry.number = number;
					entry.name = c.getString(c.getColumnIndex(CallLog.Calls.CACHED_NAME));
					entry.date = c.getString(c.getColumnIndex(CallLog.Calls.DATE));
					entry.type = c.getString(c.getColumnIndex(CallLog.Calls.TYPE));
					list.add(entry);
				} else {
					// Later, older calls only raise count; they never change the stored name, date
					// or type.
					entry.count++;
				}
			}
			c.close();
		}
		return list;
	}
}
