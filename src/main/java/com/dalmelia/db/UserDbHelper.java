/*
 * Holds one SQLiteOpenHelper at a time, for whichever user id was requested last, and hands its
 * readable or writable database to the DAOs. All three static methods synchronize on the class, so
 * switching users and reopening happen one caller at a time. onCreate builds six tables in a new
 * user file, and onUpgrade only adds the relation table if it is missing.
 */
package com.dalmelia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper {

	private static UserDbHelper instance = null;
	/**
	 * The user id the cached helper was built for; 0 until the first getInstance call.
	 */
	private static int userId = 0;

	public UserDbHelper(int uid, Context context) {

		// Each user gets a separate file such as user_7.db; version 201, the same number as
		// DbConstants.DB_VERSION, decides when onUpgrade runs.
		super(context, "user_" + uid + ".db", null, 201);

	}

	public static synchronized UserDbHelper getInstance(int userId,
			Context context) {
		// Asking for a different user closes the previous helper, so any handle already returned
		// for the old user is closed too.
		if (null == instance || UserDbHelper.userId != userId) {
			if (null != instance) instance.close();
			UserDbHelper.userId = userId;
			instance = new UserDbHelper(userId, context);
		}
		return instance;

	}

	public static synchronized SQLiteDatabase openReadable(int userId,
			Context context) {
		SQLiteDatabase db = getInstance(userId, context).getReadableDatabase();
		// If the cached helper yields a closed database, the singleton is dropped and rebuilt once
		// for the same user before returning.
		if (!db.isOpen()) {
			instance = null;
			db = getInstance(userId, context).getReadableDatabase();
		}
		return db;
	}

	public static synchronized SQLiteDatabase openWritable(int userId,
			Context context) {
		SQLiteDatabase db = getInstance(userId, context).getWritableDatabase();
		if (!db.isOpen()) {
			instance = null;
			db = getInstance(userId, context).getWritableDatabase();
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE IF NOT EXISTS sync_message"
				+ "(syncid   integer primary key,"
				+ "type     varchar,"
				+ "content  text,"
				+ "addtime  long"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS miss_message"
				+ "(syncid   integer primary key,"
				+ "type     varchar,"
				+ "content  text,"
				+ "addtime  long"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS notice"
				+ "(noticeid integer primary key autoincrement,"
				+ "relateid integer,"
				+ "type     varchar,"
				+ "icon     varchar,"
				+ "photo    varchar,"
				+ "title    varchar,"
				+ "content  text,"
				+ "count    integer,"
				+ "readflag integer,"
				+ "addtime  long,"
				+ "modtime  long"
				+ ");");

		db.execSQL("CREATE TABLE IF NOT EXISTS chat"
				+ "(chatid   integer primary key autoincrement,"
				+ "relateid integer,"
				+ "direct   integer," // 1 from me，2 from ta
				+ "status   integer,"
				+ "content  text,"
				+ "addtime  long,"
				+ "modtime  long"
				+ ");");

		db.execSQL("CREATE TABLE IF NOT EXISTS notify"
				+ "(notifyid integer primary key autoincrement,"
				+ "relateid integer,"
				+ "tag      varchar,"
				+ "num      integer,"
				+ "ext      varchar"
				+ ");");

		db.execSQL("CREATE TABLE IF NOT EXISTS relation"
				+ "(relateid integer primary key autoincrement, " +
						"userid integer," +
						"topicid integer," +
						"UNIQUE(userid)"+
						");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("CREATE TABLE IF NOT EXISTS relation"
				+ "(relateid integer primary key autoincrement, " +
						"userid integer," +
						"topicid integer," +
						"UNIQUE(userid)"+
						");");
	}
}
