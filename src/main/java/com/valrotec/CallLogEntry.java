package com.valrotec;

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
}
