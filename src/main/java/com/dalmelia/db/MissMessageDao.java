/*
 * Keeps a "miss_message" table of sync messages keyed by syncid for the user set at construction.
 * Callers insert messages, read the lowest and highest stored syncid, test for one id, and trim
 * either a single id or everything up to an id. Writers poll the lock state on API 15 and below
 * before changing rows, as ChatDao does.
 */
package com.dalmelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.dalmelia.message.SyncMessageInfo;

public class MissMessageDao extends DbConstants {

	private int userId;
	private Context context;
	private String tableName;

	public MissMessageDao(int userId, Context context) {
		this.userId = userId;
		this.context = context;
		this.tableName = "miss_message";
	}

	public int deleteUpTo(long syncId) {
		
		SQLiteDatabase db = UserDbHelper.openWritable(this.userId, this.context);
		// The bound is inclusive: deleteUpTo(100) removes syncid 100 along with every lower one
		// and returns how many rows went.
		String whereClause = "syncid<=" + syncId;
		int result = 0;

		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // SDK 15及以下，等待数据库解锁后再修改
			while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
				try {
					Thread.sleep(20);
				} catch (Throwable e) {
				}
			}
		}
		result = db.delete(this.tableName, whereClause, null);
		
		return result;
	}

	public long minSyncId() {
		SQLiteDatabase db = UserDbHelper.openReadable(this.userId, this.context);
		// On an empty table min() still returns one row holding NULL, which getLong reads as 0, so
		// 0 can also mean no rows.
		Cursor dbCursor = db.rawQuery("select min(syncid) as  syncid from " + this.tableName, null);
		dbCursor.moveToFirst();
		long result = dbCursor.getLong(dbCursor.getColumnIndex("syncid"));
		dbCursor.close();
		return result;
	}

	public long insertMessage(SyncMessageInfo message) {
		SQLiteDatabase db = UserDbHelper.openWritable(this.userId, this.context);

		ContentValues values = new ContentValues();
		// syncid is the integer primary key, so inserting a syncId already stored makes insert
		// fail and return -1 instead of replacing the row.
		values.put("syncid", message.getSyncId());
		values.put("type", message.getType());
		values.put("content", message.getContent());
		values.put("addtime", message.getAddTime());

		long result = 0;

		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // SDK 15及以下，等待数据库解锁后再修改
			while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
				try {
					Thread.sleep(20);
				} catch (Throwable e) {
				}
			}
		}
		result = db.insert(this.tableName, null, values);
		return result;
	}

	public long maxSyncId() {
		SQLiteDatabase db = UserDbHelper.openReadable(this.userId, this.context);
		// Like minSyncId, an empty table yields 0, so callers cannot tell that from a stored
		// syncid of 0.
		Cursor dbCursor = db.rawQuery("select max(syncid) as  syncid from " + this.tableName, null);
		dbCursor.moveToFirst();

		long result = dbCursor.getLong(dbCursor.getColumnIndex("syncid"));

		dbCursor.close();

		return result;
	}

	public boolean existsBySyncId(long syncId) {
		SQLiteDatabase db = UserDbHelper.openReadable(this.userId, this.context);
		Cursor dbCursor = db.rawQuery("select count(*) as count  from " + this.tableName + "  where syncid= " + syncId, null);
		dbCursor.moveToFirst();
		int amount = dbCursor.getInt(dbCursor.getColumnIndex("count"));
		dbCursor.close();

		return amount > 0 ? true : false;
	}
	
	public int deleteBySyncId(long syncId){
		SQLiteDatabase db = UserDbHelper.openWritable(this.userId, this.context);
		String whereClause = "syncid=" + syncId;
		int result = 0;
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // SDK 15及以下，等待数据库解锁后再修改
			while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
				try {
					Thread.sleep(20);
				} catch (Throwable e) {
				}
			}
		}
		result = db.delete(this.tableName, whereClause, null);
		// This method alone closes the handle after use, and that handle is the helper's shared
		// one, so the next open call must obtain a fresh handle.
		db.close();
		return result;
	}
}
