/*
 * A ContentProvider for the tests that serves the phone's contacts and call log from one in-memory
 * SQLite database. install() registers two instances under the two authorities and then points the
 * call-log instance at the first one's database, so every URI reaches the same two tables. table()
 * maps a URI path to a table or a grouped subquery. query registers a notification URI, and insert
 * and delete notify it, so cursors that the app observes reload after a change.
 */
package com.valrotec;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test support: the phone's contacts and call log, as one small ContentProvider on an in-memory database,
 * registered under the authorities "com.android.contacts" and "call_log". Paths: data/phones (rows: display_name,
 * data1, sort_key, photo_id, contact_id), contacts (one row per contact_id), raw_contacts (delete by contact_id),
 * calls (date, number, name, type, duration, new, numbertype, numberlabel).
 */
public class FakeProviders extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers both authorities; returns the provider so a test can add rows. */
	public static FakeProviders install() {
		// Each setupContentProvider call creates a new instance, whose onCreate opens its own
		// database.
		FakeProviders provider = Robolectric.setupContentProvider(FakeProviders.class, "com.android.contacts");
		FakeProviders callLog = Robolectric.setupContentProvider(FakeProviders.class, "call_log");
		// The second instance's own empty database is closed before it is replaced by the shared
		// one.
		callLog.db.close();
		callLog.db = provider.db;
		return provider;
	}

	public void addPhone(long contactId, String name, String number, String sortKey) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactId);
		values.put("display_name", name);
		values.put("data1", number);
		values.put("sort_key", sortKey);
		values.put("photo_id", 0);
		// The test helpers write straight to the database, bypassing insert, so no change
		// notification is sent for these rows.
		db.insert("phones", null, values);
	}

	public void addCall(String number, String name, int type, long date, long duration) {
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("name", name);
		values.put("type", type);
		values.put("date", date);
		values.put("duration", duration);
		db.insert("calls", null, values);
	}

	@Override
	public boolean onCreate() {
		// A null path makes the database exist only in memory for as long as the provider holds
		// it.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, sort_key TEXT, photo_id INTEGER, contact_id INTEGER)");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, date INTEGER, number TEXT, name TEXT, type INTEGER, duration INTEGER, new INTEGER, numbertype INTEGER, numberlabel TEXT)");
		return true;
	}

	private static String table(Uri uri) {
		String path = uri.getPath();
		// Matching on the path's ending lets both authorities share the same paths, such as
		// .../calls.
		if (path.endsWith("/calls")) {
			return "calls";
		}
		if (path.endsWith("/contacts")) {
			// Contacts are one row per contact_id taken from phones, with the id renamed _id, so
			// contacts never need a table of their own.
			return "(SELECT contact_id AS _id, display_name FROM phones GROUP BY contact_id)";
		}
		return "phones";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String where = selection == null || selection.length() == 0 ? null : selection;
		// Removes the COLLATE LOCALIZED clause from sort orders, so the sort runs on the plain
		// column.
		String order = sortOrder == null ? null : sortOrder.replace("COLLATE LOCALIZED", "");
		Cursor cursor = db.query(table(uri), projection, where, args, null, null, order);
		// Ties the cursor to the queried URI, so a notifyChange from insert or delete reaches its
		// observers.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// For example, a new call with row id 5 returns the calls URI with /5 appended.
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Deletes hit only real tables: calls for the call log, and phones for every other path,
		// including raw_contacts by contact_id.
		int count = db.delete(uri.getPath().endsWith("/calls") ? "calls" : "phones", selection, args);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
