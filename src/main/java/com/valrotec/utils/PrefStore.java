/*
 * Reads and writes single values in the app's private preferences file named by
 * AppConfig.PREFS_NAME, committing each write at once.
 */
package com.valrotec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrotec.AppConfig;

/**
 * 参数存取: 与AppConfig同一个配置文件, 键如 "autoanswer"、"area_code"、"sys_msg_tip_time"
 */
public class PrefStore {
	private final SharedPreferences prefs;

	public PrefStore(Context context) {
		prefs = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有保存过时返回null
	 */
	public String getString(String key) {
		return prefs.getString(key, null);
	}

	/**
	 * 没有保存过时为false
	 */
	public Boolean getBoolean(String key) {
		// Boxed only for the return type, so the result is never null.
		return Boolean.valueOf(prefs.getBoolean(key, false));
	}

	public void put(String key, String value) {
		// commit writes synchronously before returning, so a reader created right after sees the
		// value; CallingTest stores "autoanswer" this way before opening the dial tab.
		prefs.edit().putString(key, value).commit();
	}

	public void put(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
