/*
 * Reads and writes the per-user "chat" table through database handles from UserDbHelper,
 * converting rows to and from MessageRecord. Each method opens its own handle for the user id
 * given at construction and builds its where clause by joining numeric arguments into the SQL
 * text. Most writers first poll the lock state on API 15 and below before touching the table. The
 * column mapping is symmetric: insertMessage writes type into relateid and count into direct, and
 * findById and listBefore read them back through the matching setters.
 */
package com.dalmelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.dalmelia.message.MessageRecord;

public class ChatDao extends DbConstants {

	/**
	 * Selects which user_<id>.db file every call opens; UserDbHelper replaces its single helper
	 * when this differs from the last id it was asked for.
	 */
	private int userId;
	private Context context;
	private String tableName;

	public ChatDao(int userId, Context context) {
		this.userId = userId;
		this.context = context;
		this.tableName = "chat";
	}

	public int deleteAll(){
		SQLiteDatabase db = UserDbHelper.openWritable(this.userId, this.context);
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // SDK 15及以下，等待数据库解锁后再修改
	 		while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
	 			try {
	 				Thread.sleep(20);
	 			} catch (Throwable e) {
	 			}
			}
		}
		// A null where clause removes every row; the return value is the number deleted, for
		// example 0 on an empty table.
		return db.delete(this.tableName, null, null);
	}

	public int updateStatus(long chatid, int status, long modtime) {
		SQLiteDatabase db = UserDbHelper.openWritable(this.userId, this.context);
		// chatid is a long, so concatenation yields plain SQL such as "chatid=42"; the update
		// returns the number of rows changed, 0 when no such chat exists.
		String whereClause = "chatid=" + chatid;
		ContentValues values = new ContentValues();
		values.put("status", status);
		values.put("modtime", modtime);
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // SDK 15及以下，等待数据库解锁后再修改
	 		while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
	 			try {
	 				Thread.sleep(20);
	 			} catch (Throwable e) {
	 			}
			}
		}
		return db.update(this.tableName, values, whereClause, null);
	}

	public long insertMessage(MessageRecord message) {
		SQLiteDatabase db = UserDbHelper.openWritable(userId, context);

		ContentValues values = new ContentValues();
		values.put("relateid", message.getType());
		values.put("direct", message.getCount());
		values.put("status", message.getStatus());
		values.put("content", message.getContent());
		values.put("addtime", message.getAddTime());
		values.put("modtime", message.getModTime());
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // SDK 15及以下，等待数据库解锁后再修改
	 		while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
	 			try {
	 				Thread.sleep(20);
	 			} catch (Throwable e) {
	 			}
			}
		}
		// chatid is not put into values, so the table assigns the next autoincrement id and insert
		// returns it, or -1 if SQLite rejects the row.
		return db.insert(this.tableName, null, values);
	}

	public MessageRecord findById(long chatid) {
		SQLiteDatabase db = UserDbHelper.openReadable(userId, context);
		String where = " chatid = " + chatid;
		Cursor dbCursor = db.query(this.tableName, null, where, null, null, null, null);
		MessageRecord message = new MessageRecord();

		// No match returns null rather than an empty record, so callers must null-check the
		// result.
		if (dbCursor.getCount() <= 0) {
			dbCursor.close();
			return null;
		}

		// chatid is the primary key, so at most one row matches and only the first is read.
		dbCursor.moveToFirst();

		message.setMessageId(dbCursor.getLong(dbCursor.getColumnIndex("chatid")));
		message.setType(dbCursor.getInt(dbCursor.getColumnIndex("relateid")));
		message.setCount(dbCursor.getInt(dbCursor.getColumnIndex("direct")));
		message.setStatus(dbCursor.getInt(dbCursor.getColumnIndex("status")));
		message.setContent(dbCursor.getString(dbCursor.getColumnIndex("content")));
		message.setAddTime(dbCursor.getLong(dbCursor.getColumnIndex("addtime")));
		message.setModTime(dbCursor.getLong(dbCursor.getColumnIndex("modtime")));
		dbCursor.close();

		return message;
	}

	public boolean hasRelate(int relateid) {

		SQLiteDatabase db = UserDbHelper.openReadable(userId, context);
		// count(*) always yields exactly one row, so moveToFirst needs no check even when the
		// table is empty.
		Cursor dbCursor = db.rawQuery("select count(*) as count  from " + this.tableName + " where relateid = "+ relateid, null);
		dbCursor.moveToFirst();
		int amount = dbCursor.getInt(dbCursor.getColumnIndex("count"));
		dbCursor.close();
		return amount > 0 ? true : false;
	}

	public MessageRecord[] listBefore(int relateid, long chatid, int limit) {
		SQLiteDatabase db = UserDbHelper.openReadable(userId, context);

		String where = " relateid = " + relateid + " and chatid< " + chatid;
		String limitStr = String.valueOf(limit);
		// Descending chatid order starts just below the given chatid and walks back; for example
		// chatid 50 and limit 3 over rows 10 to 49 gives 49, 48, 47.
		Cursor dbCursor = db.query(this.tableName, null, where, null, null, null, " chatid desc ", limitStr);

		// The array length comes from the cursor count, so the loop fills every slot; no match
		// yields a zero-length array, not null.
		MessageRecord[] messageList = new MessageRecord[dbCursor.getCount()];

		int i = 0;
		dbCursor.moveToFirst();
		while (!dbCursor.isAfterLast()) {
			MessageRecord message = new MessageRecord();
			message.setMessageId(dbCursor.getLong(dbCursor.getColumnIndex("chatid")));
			message.setType(dbCursor.getInt(dbCursor.getColumnIndex("relateid")));
			message.setCount(dbCursor.getInt(dbCursor.getColumnIndex("direct")));
			message.setStatus(dbCursor.getInt(dbCursor.getColumnIndex("status")));
			message.setContent(dbCursor.getString(dbCursor.getColumnIndex("content")));
			message.setAddTime(dbCursor.getLong(dbCursor.getColumnIndex("addtime")));
			message.setModTime(dbCursor.getLong(dbCursor.getColumnIndex("modtime")));

			messageList[i] = message;
			dbCursor.moveToNext();
			i++;
		}
		dbCursor.close();
		return messageList;
	}

	public void deleteByRelate(int relateid) {
		SQLiteDatabase db = UserDbHelper.openWritable(userId, context);

		String where = " relateid = " + relateid;
		// Unlike the other writers, this method and deleteById skip the lock wait and return no
		// row count.
		db.delete(this.tableName, where, null);
	}

	public void deleteById(long chatid) {
		SQLiteDatabase db = UserDbHelper.openWritable(userId, context);

		String where = " chatid = " + chatid;
		db.delete(this.tableName, where, null);
	}

	/**
	 * The parameter is matched against relateid. Returns true when that relation has no row with
	 * direct=2, which the writers store for a message from ta.
	 */
	public boolean isNoIncoming(int userid) {
		SQLiteDatabase db = UserDbHelper.openReadable(userId, context);
		Cursor dbCursor = db.rawQuery(
				"select count(*) as count  from " + this.tableName + " where relateid= "+ userid+" and direct=2", null);
		dbCursor.moveToFirst();
		int amount = dbCursor.getInt(dbCursor.getColumnIndex("count"));
		dbCursor.close();
		return amount <= 0 ? true : false;
	}

	public boolean existsById(long chatid) {
 		SQLiteDatabase db = UserDbHelper.openReadable(userId, context);
		Cursor dbCursor = db.rawQuery("select count(*) as count  from " + this.tableName + " where chatid= " + chatid, null);
		dbCursor.moveToFirst();
		int amount = dbCursor.getInt(dbCursor.getColumnIndex("count"));
		dbCursor.close();
		return amount > 0 ? true : false;
	}
	
	/**
	 * Deletes the same rows as deleteByRelate, but waits out locks on API 15 and below and returns
	 * the number of rows removed.
	 */
	public int deleteRelateLocked(int relateid) {
		SQLiteDatabase db = UserDbHelper.openWritable(userId, context);
		String whereClause = "relateid ="+relateid;
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // SDK 15及以下，等待数据库解锁后再修改
	 		while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
	 			try {
	 				Thread.sleep(20);
	 			} catch (Throwable e) {
	 			}
			}
		}
		return db.delete(this.tableName, whereClause, null);
	}
}
