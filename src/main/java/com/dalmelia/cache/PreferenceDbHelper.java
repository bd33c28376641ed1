/*
 * Creates the one-table SQLite schema that PreferenceStore reads and writes, in which every column
 * except the autoincrement _id is a varchar.
 */
package com.dalmelia.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens dalmelia_prefrence.db at version 100. getInstance keeps one helper per process, built from
 * the first context passed in.
 */
public class PreferenceDbHelper extends SQLiteOpenHelper {

	private static PreferenceDbHelper instance = null;
	public PreferenceDbHelper(Context context) {
		super(context, "dalmelia_prefrence.db", null, 100);
	}

	/**
	 * Synchronized so that two threads making the first call at the same time cannot each build a
	 * helper.
	 */
	protected synchronized static PreferenceDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// PreferenceStore writes its row with the explicit _id 101, so the autoincrement key is
		// not what finds it.
		db.execSQL("CREATE TABLE IF NOT EXISTS dalmelia_prefrence_table(_id integer primary key autoincrement,token varchar,logined varchar,number varchar,mobile varchar,nickname varchar,local_pass varchar,flower varchar,bind varchar,jsonvalue varchar);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
	}
}
