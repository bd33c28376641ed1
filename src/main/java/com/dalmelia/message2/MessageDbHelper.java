/*
 * Opens one SQLite file per user, miyoumessage_<uid>.db at version 101, holding the miyoutable
 * table, and keeps a single shared helper for the most recent uid. The synchronized static
 * accessors reuse that helper while the uid is unchanged. Asking for another uid closes the
 * current helper first, so database handles from the previous user are closed too.
 */
package com.dalmelia.message2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper {

	private static MessageDbHelper instance = null;

	private static int currentId = 0;

	public MessageDbHelper(int uid, Context context) {
		super(context, "miyoumessage_" + uid + ".db", null,
				101);
	}

	public static synchronized MessageDbHelper getInstance(int uid,
			Context context) {

		if (instance == null || currentId != uid) {
			if (instance != null) {
				instance.close();
			}
			currentId = uid;
			instance = new MessageDbHelper(uid, context);
		}
		return instance;
	}

	public static synchronized SQLiteDatabase getReadableDb(int uid,
			Context context) {
		SQLiteDatabase sqldb = getInstance(uid, context).getReadableDatabase();

		// If the database comes back closed, the helper is dropped and a new one for the same uid
		// is created to open it again.
		if (!sqldb.isOpen()) {
			instance = null;
			sqldb = getInstance(uid, context).getReadableDatabase();
		}

		return sqldb;
	}

	// 单例模式写数据库
	public static synchronized SQLiteDatabase getWritableDb(int uid,
			Context context) {
		SQLiteDatabase sqldb = getInstance(uid, context).getWritableDatabase();
		if (!sqldb.isOpen()) {
			instance = null;
			sqldb = getInstance(uid, context).getWritableDatabase();
		}

		return sqldb;
	}

	@Override
	public void onCreate(SQLiteDatabase sqldb) {
		String sql = "CREATE TABLE IF NOT EXISTS " + "miyoutable"
				+ "(_id integer primary key autoincrement," + "traceid   long ,"
				+ "itemid integer," + "type     varchar," + "content  text,"
				+ "addtime  long);";
		sqldb.execSQL(sql);
		sqldb.setVersion(101);
	}

	@Override
	public void onOpen(SQLiteDatabase sqldb) {

		super.onOpen(sqldb);
		// The table is also created on every open, so a file whose table is missing still gets
		// one.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ "miyoutable"
				+ "(_id integer primary key autoincrement,traceid   long ,itemid integer,type     varchar,content  text,addtime  long);";
		sqldb.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqldb, int oldVersion, int newVersion) {
	}
}
