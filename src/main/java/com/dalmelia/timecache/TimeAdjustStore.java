/*
 * Keeps one row in table_time holding the offset between a server clock given in seconds and the
 * device clock in milliseconds. Each method opens and closes its own TimeDbHelper.
 */
package com.dalmelia.timecache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TimeAdjustStore {
	/**
	 * Returns 0 when context is null or no row exists; otherwise it returns the adjusttime of the
	 * row with the lowest _id.
	 */
	public static long getAdjustTime(Context context) {
		long adjustTime = 0;
		if (context == null) {
			return 0;
		}
		TimeDbHelper dbHelper = new TimeDbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor adjustCursor = db.query("table_time", null, null, null, null, null, "_id ASC");
		adjustCursor.moveToFirst();
		if(!adjustCursor.isAfterLast()) {
			adjustTime = adjustCursor.getLong(adjustCursor.getColumnIndex("adjusttime"));
		}
		adjustCursor.close();
		db.close();
		dbHelper.close();
		return adjustTime;
	}
	
	/**
	 * Synchronized on the class so that two concurrent saves cannot both insert a row.
	 */
	public static synchronized void saveAdjustTime(Context context, long currentTime, String url) {
		if (context == null)
			return;

		TimeDbHelper dbHelper = new TimeDbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Offset in ms: currentTime 1000000 s with a device clock of 999998000 ms gives 2000, and
		// adding it to the device clock reproduces the server time at the moment of saving.
		long adjustTime = currentTime * 1000 - System.currentTimeMillis();
		ContentValues contentValues = new ContentValues();
		contentValues.put("addtime", currentTime);
		contentValues.put("adjusttime", adjustTime);
		contentValues.put("interface", url);
		
		Cursor adjustCursor = db.query("table_time", null, null, null, null, null, "_id ASC");
		int count = adjustCursor.getCount();
		adjustCursor.moveToFirst();
		if (count > 0) {
			int id = adjustCursor.getInt(adjustCursor.getColumnIndex("_id"));
			db.update("table_time", contentValues, "_id=" + String.valueOf(id), null);
		} else {
			db.insert("table_time", null, contentValues);
		}
		adjustCursor.close();
		db.close();
		dbHelper.close();
	}
}
