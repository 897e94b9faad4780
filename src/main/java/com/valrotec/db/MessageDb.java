/*
 * SQLiteOpenHelper for per-type text messages, each with a version string. The intent is one row
 * per type: callers query first and call update when a row exists or insert otherwise, as
 * GetAdertService does for type 9, because insert alone never checks for an existing row.
 */
package com.valrotec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 消息数据库: 每类消息一行(type), 存版本号(version)和内容(string).
 * 类型: 2 资费说明, 5 关于, 6 系统消息, 7 优惠, 8 推荐, 9 滚动公告, 10 分享短信.
 */
public class MessageDb extends SQLiteOpenHelper {
	private static final String TABLE = "message";

	public MessageDb(Context context, String dbName) {
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, version TEXT, string TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 某类消息, 列 version、string; 没有时为空的Cursor
	 */
	public Cursor query(int type) {
		// No sort order is given, so if duplicate rows of a type exist their order is unspecified;
		// the caller closes the Cursor.
		return getWritableDatabase().query(TABLE, new String[] { "version", "string" }, "type=?",
				new String[] { String.valueOf(type) }, null, null, null);
	}

	public void insert(int type, String version, String string) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("version", version);
		values.put("string", string);
		getWritableDatabase().insert(TABLE, null, values);
	}

	public void update(int type, String version, String string) {
		ContentValues values = new ContentValues();
		values.put("version", version);
		values.put("string", string);
		// Changes every row of the type; when no row exists it changes nothing and inserts
		// nothing.
		getWritableDatabase().update(TABLE, values, "type=?", new String[] { String.valueOf(type) });
	}
}
