/*
 * Keeps a single SQLite row of string fields, keyed by _id 101, as a small key-value store.
 * saveValues parses a JSON object and copies the keys that match columns into that row: on an
 * existing row it updates only the keys given, and on a missing row it inserts one with the other
 * columns set to an empty string. readValue returns one column of that row by name. All three
 * public data methods hold the same static lock, so their database work runs one call at a time
 * across threads.
 */
package com.dalmelia.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Debug;

import org.json.JSONObject;

public class PreferenceStore {
	/**
	 * Static monitor shared by saveValues, readValue and readValueDebug, so only one of them uses
	 * the database at a time.
	 */
	private static Object lock = new Object();
	private static final String tableName = "dalmelia_prefrence_table";
	/**
	 * Primary key of the only row this class touches; both the update's where clause and the
	 * insert use it.
	 */
	private static final int rowId = 101;
	private static final int dbVersion = 100;
	/**
	 * Starts 50 BindUpdateThread instances; each one blocks on lock inside saveValues, so their
	 * writes of bind=1 run one after another.
	 */
	public static void startBindThreads(Context context){
		for (int i=0;i<50;i++) {
			new BindUpdateThread(context).start();
		}
	}
	
	/**
	 * Copies top-level JSON keys that match one of the nine columns; other keys are ignored, and
	 * getString turns a number such as 5 into "5".
	 */
	public static void saveValues(Context context, String jsonStr) {
		synchronized (lock) {
			PreferenceDbHelper helper = PreferenceDbHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db == null || !db.isOpen()) {
				return;
			}
			// A null or empty string returns before any query, leaving the row as it was.
			if (jsonStr == null || jsonStr.length() <= 0) {
				return;
			}
			
			ContentValues values = new ContentValues();
			
			// 先看表中是否有了
			if (hasRow(db)) {
				//已存在，update
				try {
					JSONObject json_values = new JSONObject(jsonStr);
					if (json_values != null) {
						
						if (json_values.has("token")) {
							values.put("token", json_values.getString("token"));
						}
						if (json_values.has("logined")) {
							values.put("logined", json_values.getString("logined"));
						}
						if (json_values.has("number")) {
							values.put("number", json_values.getString("number"));
						}
						if (json_values.has("mobile")) {
							values.put("mobile", json_values.getString("mobile"));
						}
						if (json_values.has("nickname")) {
							values.put("nickname", json_values.getString("nickname"));
						}
						if (json_values.has("local_pass")) {
							values.put("local_pass", json_values.getString("local_pass"));
						}
						if (json_values.has("flower")) {
							values.put("flower", json_values.getString("flower"));
						}
						if (json_values.has("bind")) {
							values.put("bind", json_values.getString("bind"));
						}
						if (json_values.has("jsonvalue")) {
							values.put("jsonvalue", json_values.getString("jsonvalue"));
						}
					}
				} catch (Throwable e) {
				}
				// Nothing to set, for example when parsing threw before any put, so no update
				// runs.
				if (values.size() == 0) {
					return;
				}
				String whereStr = "_id=" + Integer.valueOf(rowId).toString();
				// On API 15 and older, polls every 20 ms until neither this thread nor another
				// holds the database lock before writing.
				if (Build.VERSION.SDK_INT <=  Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
						try {
							Thread.sleep(20L);
						} catch (Throwable e) {
						}
					}
				}
				db.update(tableName, values, whereStr, null);
			} else {
				//不存在，Insert
				try {
					// When the JSON parses, every absent column is written as an empty string, so
					// readValue later returns that and not null for keys never saved.
					values.put("_id", Integer.valueOf(rowId));
					JSONObject json_values = new JSONObject(jsonStr);
					if (json_values != null) {
						if (json_values.has("token")) {
							values.put("token", json_values.getString("token"));
						} else {
							values.put("token", "");
						}
						if (json_values.has("logined")) {
							values.put("logined", json_values.getString("logined"));
						} else {
							values.put("logined", "");
						}
						if (json_values.has("number")) {
							values.put("number", json_values.getString("number"));
						} else {
							values.put("number", "");
						}
						if (json_values.has("mobile")) {
							values.put("mobile", json_values.getString("mobile"));
						} else {
							values.put("mobile", "");
						}
						if (json_values.has("nickname")) {
							values.put("nickname", json_values.getString("nickname"));
						} else {
							values.put("nickname", "");
						}
						if (json_values.has("local_pass")) {
							values.put("local_pass", json_values.getString("local_pass"));
						} else {
							values.put("local_pass", "");
						}
						if (json_values.has("flower")) {
							values.put("flower", json_values.getString("flower"));
						} else {
							values.put("flower", "");
						}
						if (json_values.has("bind")) {
							values.put("bind", json_values.getString("bind"));
						} else {
							values.put("bind", "");
						}
						if (json_values.has("jsonvalue")) {
							values.put("jsonvalue", json_values.getString("jsonvalue"));
						} else {
							values.put("jsonvalue", "");
						}
					}
				} catch (Throwable e) {
				}
				if (Build.VERSION.SDK_INT <=  Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
						try {
							Thread.sleep(20L);
						} catch (Throwable e) {
						}
					}
				}
				// replace writes the row with _id 101, the key that both the update path and
				// readValue look up.
				db.replace(tableName, null, values);
			}
			
		}
	}
	
	
	/**
	 * True when the table holds any row at all, not only _id 101; the sort order does not change
	 * the count.
	 */
	private static boolean hasRow(SQLiteDatabase database) {
		Cursor c = database.query(tableName, null, null, null, null, null, "_id"+" ASC");
		int count = c.getCount();
		c.close();
		return count != 0;
	}
	
	
	/**
	 * Returns the named column of row 101, or an empty string when the database is closed, the key
	 * is empty, the row is missing or there is no such column; a stored SQL NULL comes back as
	 * null.
	 */
	public static String readValue(Context context, String key) {
		synchronized (lock) {
			PreferenceDbHelper helper = PreferenceDbHelper.getInstance(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			if (db == null || !db.isOpen()) {
				return "";
			}
			if (key == null || key.length() <= 0) {
				return "";
			}
			
			String result  = "";
			String sql = "_id=" + Integer.valueOf(rowId).toString();
			Cursor cursor = db.query(tableName, null, sql, null, null, null, null);
			// For a new cursor isAfterLast is true only when the query returned no rows, so the
			// else branch always has a row to move to.
			if ((cursor == null) || (cursor.isAfterLast())) {
				if (cursor != null) {
					cursor.close();
				}
			} else {
				cursor.moveToFirst();
				// getColumnIndex gives -1 for an unknown name, and the range check turns that into
				// the empty result.
				int index = cursor.getColumnIndex(key);
				if (index >= 0 && index < cursor.getColumnCount()) {
					result = cursor.getString(index);
				}
				cursor.close();
			}
			return result;
		}
	}
	
		
	private static void onTableCheck(SQLiteDatabase db) {

	}
	
	/**
	 * Same lookup as readValue, but first blocks the calling thread until a debugger attaches,
	 * while already holding lock, so every other store call waits too.
	 */
	public static String readValueDebug(Context context, String key) {
		synchronized (lock) {
			Debug.waitForDebugger();
			PreferenceDbHelper helper = PreferenceDbHelper.getInstance(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			if (db == null || !db.isOpen()) {
				return "";
			}
			if (key == null || key.length() <= 0) {
				return "";
			}
			
			String result  = "";
			String sql = "_id=" + Integer.valueOf(rowId).toString();
			Cursor cursor = db.query(tableName, null, sql, null, null, null, null);
			if ((cursor == null) || (cursor.isAfterLast())) {
				if (cursor != null) {
					cursor.close();
				}
			} else {
				cursor.moveToFirst();
				int index = cursor.getColumnIndex(key);
				if (index >= 0 && index < cursor.getColumnCount()) {
					result = cursor.getString(index);
				}
				cursor.close();
			}
			return result;
		}
	}
}
