/*
 * Opens one SQLite file per label id, named label_<id>.db, at schema version 100, holding the
 * label_clicked table. A single static helper is cached and reused while the same id is requested,
 * and replaced when the id changes. The two Database2 methods get a readable or writable database
 * from that helper.
 */
package com.dalmelia.chooselabel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LabelDatabaseHelper extends SQLiteOpenHelper {

	public LabelDatabaseHelper(int id,Context context) {
		super(context, "label_" + id + ".db", null, 100);
	}

	/** *************************************************************************** **/
	/** ***************************** SQLLite数据库操作类 ***************************** **/
	/** *************************************************************************** **/

	private static LabelDatabaseHelper INSTANCE = null;
	private static int id = 0; //保存住ID

	/**
	 * Synchronized together with the other static accessors, so INSTANCE and id change as a pair.
	 * For example, calls with ids 3, 3, 7, 3 build helpers for 3, 7 and then 3 again.
	 */
	public static synchronized LabelDatabaseHelper getInstance(int id,Context context) {
		if (INSTANCE == null  //当前实例为空
				|| LabelDatabaseHelper.id != id) {  //标签id与缓存id不相等
			LabelDatabaseHelper.id = id;
			INSTANCE = new LabelDatabaseHelper(id,context);
		}
		return INSTANCE;
	}
	
	public static synchronized SQLiteDatabase getReadableDatabase2(int id,Context context) {
		SQLiteDatabase sqliteDatabase = null;
		sqliteDatabase = getInstance(id,context).getReadableDatabase();
		// If the cached helper's database has been closed, clearing INSTANCE forces a new helper
		// and a fresh open.
		if (!sqliteDatabase.isOpen()) {
			INSTANCE = null;
			sqliteDatabase = getInstance(id,context).getReadableDatabase();
		}
		return sqliteDatabase;
	}
	
	public static synchronized SQLiteDatabase getWritableDatabase2(int id,Context context) {
		SQLiteDatabase sqliteDatabase = null;
		sqliteDatabase = getInstance(id,context).getWritableDatabase();
		if (!sqliteDatabase.isOpen()) {
			INSTANCE = null;
			sqliteDatabase = getInstance(id,context).getWritableDatabase();
		}
		return sqliteDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS label_clicked ( "
				+ "id INTEGER PRIMARY KEY, " + "package_id VARCHAR, "
				+ "image_id VARCHAR, " + "view_time LONG "
				+" ); ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade only creates the table if it is absent, so existing rows survive a version
		// change and no columns are altered.
		db.execSQL("CREATE TABLE IF NOT EXISTS label_clicked ( "
				+ "id INTEGER PRIMARY KEY, " + "package_id VARCHAR, "
				+ "image_id VARCHAR, " + "view_time LONG "
				+" ); ");
	}
}
