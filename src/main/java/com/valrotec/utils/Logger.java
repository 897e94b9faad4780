/*
 * Writes one log line per call that names the caller's method and line, tagged with the caller's
 * simple class name; both are read from a fresh stack trace.
 */
package com.valrotec.utils;

import android.util.Log;

/**
 * 日志: 调用处不带内容, 所以每条记下调用它的类、方法和行号, 以调用类的类名为标签.
 */
public class Logger {

	/**
	 * Index 2 holds only while each public method calls where() and tag() directly; an extra
	 * helper between them would shift the caller frame.
	 */
	private static String where() {
		// 0: where, 1: Logger的方法, 2: 调用处
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		return caller.getMethodName() + ":" + caller.getLineNumber();
	}

	private static String tag() {
		String name = new Throwable().getStackTrace()[2].getClassName();
		// lastIndexOf gives -1 for a class without a package, so the whole name is kept;
		// "com.valrotec.DialActivity" gives "DialActivity".
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public static void info() {
		Log.i(tag(), where());
	}

	public static void debug() {
		Log.d(tag(), where());
	}

	public static void verbose() {
		Log.v(tag(), where());
	}

	public static void warn() {
		Log.w(tag(), where());
	}

	public static void logError() {
		Log.e(tag(), where());
	}

	public static void flush() {
		Log.d(tag(), where() + " flush");
	}

	public static void close() {
		Log.d(tag(), where() + " close");
	}
}
