/*
 * SQLiteOpenHelper for one shared database file that holds a praise table per user, named from the
 * user string given to the constructor. The table is created in onCreate and again, if missing, in
 * onOpen. That way, opening the existing file for another user still creates that user's table.
 */
package com.dalmelia.praise;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PraiseDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 101;
	String                   tableName;

	public PraiseDbHelper(Context context, String user) {
		super(context, "remindme_praisetid", null, DATABASE_VERSION);
		tableName = "user_praise_" + user;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "( _id integer primary key autoincrement,"+"tid    integer," + "modifytime long,"
			+"extends varchar)");

		db.setVersion(DATABASE_VERSION);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "( _id integer primary key autoincrement,"+"tid    integer," + "modifytime long,"
			+"extends varchar)");
	}
	/**
	 * A version change runs no migration and leaves existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
