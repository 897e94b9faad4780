/*
 * SQLiteOpenHelper over a single advert table; the caller picks the database file name, so each
 * name gets its own copy. Rows are told apart only by type, so replacing a type's adverts means
 * delete(type) followed by one insert per image, as AdvertLoadRunnable does.
 */
package com.valrotec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 广告数据库: 每条广告一行, 按类型(type)存图片(bitmap)和点击链接(bitmap_link).
 * 类型: 1 呼叫等待页, 3 启动页, 9 拨号页.
 */
public class AdvertDb extends SQLiteOpenHelper {
	private static final String TABLE = "advert";

	public AdvertDb(Context context, String dbName) {
		// Schema version 1 with an empty onUpgrade, so a change to the table needs this number
		// raised and a migration written there.
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, bitmap BLOB, bitmap_link TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 某类广告, 列 bitmap、bitmap_link; 没有时为空的Cursor
	 */
	public Cursor query(int type) {
		// Rows come back ordered by _id, so the first advert inserted for a type comes first; the
		// caller must close the Cursor.
		return getWritableDatabase().query(TABLE, new String[] { "bitmap", "bitmap_link" }, "type=?",
				new String[] { String.valueOf(type) }, null, null, "_id");
	}

	public void insert(int type, byte[] bitmap, String link) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("bitmap", bitmap);
		values.put("bitmap_link", link);
		getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * 删除某类的全部广告
	 */
	public void delete(int type) {
		getWritableDatabase().delete(TABLE, "type=?", new String[] { String.valueOf(type) });
	}
}
