/*
 * Opens the db_time database at version 101 and creates table_time on first use; onUpgrade does
 * nothing, so raising the version leaves the existing table unchanged.
 */
package com.dalmelia.timecache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TimeDbHelper extends SQLiteOpenHelper {


	public TimeDbHelper(Context context) {
		super(context, "db_time", null, 101);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS table_time( _id integer primary key autoincrement,addtime long,adjusttime  long,interface varchar)";
		db.execSQL(sql);
		db.setVersion(101);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
