/*
 * Static helpers that read and write one SQLite table per account, named user_friends_ plus the
 * mobile string, each row holding uid, nickname, iconurl and a modifytime used for ordering. Each
 * method that takes a Context opens its own FriendsDbHelper, whose onOpen creates the table if it
 * is missing, and closes the database and helper before returning. saveFriend and saveFriends
 * insert new uids with the current time and update known ones without touching modifytime, while
 * touchFriend only refreshes modifytime. getAllFriends and getFriendIds list rows with the newest
 * modifytime first.
 */
package com.dalmelia.miliao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FriendsDao {

	public static ItemRecord getFriend(Context context, String mobile, String uid) {

		String tableName = "user_friends_" +  mobile;
		ItemRecord itemRecord = null;
		int count = 0;
		FriendsDbHelper sqlite = new FriendsDbHelper(context,mobile);
		SQLiteDatabase db = sqlite.getReadableDatabase();
		// The uid is bound as a parameter; with several rows for one uid, the lowest _id is
		// returned.
		Cursor cursor  = db.query(tableName, null,"uid=?", new String[]{uid}, null, null, "_id ASC");
		if (cursor!=null){
			count = cursor.getCount();
			if (cursor.moveToFirst()) {
				itemRecord = new ItemRecord();
				itemRecord.name = cursor.getString(cursor.getColumnIndex("nickname"));
				itemRecord.tid = cursor.getInt(cursor.getColumnIndex("uid"));
				itemRecord.avatarUrl = cursor.getString(cursor.getColumnIndex("iconurl"));
			}
			cursor.close();
		}else{
			count = 0;
		}
		db.close();
		sqlite.close();
		// count is zero exactly when moveToFirst failed, so a missing uid returns null.
		if(count != 0) {
			return itemRecord;
		}else {
			return null;
		}
	}

	public static List<ItemRecord> getAllFriends(Context context, String mobile) {
		String tableName = "user_friends_" +  mobile;
		List<ItemRecord> list = new ArrayList<ItemRecord>();
		FriendsDbHelper sqlite = new FriendsDbHelper(context,mobile);
		SQLiteDatabase db = sqlite.getReadableDatabase();
		Cursor cursor  = db.query(tableName, null, null, null, null, null, "modifytime desc");
		cursor.moveToFirst();
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		while (cursor.isAfterLast() == false){
			ItemRecord itemRecord = new ItemRecord();
			itemRecord.name = cursor.getString(cursor.getColumnIndex("nickname"));
			itemRecord.tid = cursor.getInt(cursor.getColumnIndex("uid"));
			itemRecord.avatarUrl = cursor.getString(cursor.getColumnIndex("iconurl"));
			list.add(itemRecord);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		sqlite.close();
		return list;
	}

	public static void saveFriend(Context context, String mobile, int uid, String nickname, String iconurl) {
		String tableName = "user_friends_" +  mobile;

		FriendsDbHelper sqlite = new FriendsDbHelper(context, mobile);
		SQLiteDatabase db = sqlite.getReadableDatabase();
		ContentValues cv = new ContentValues();

		// When the table is not found, nothing is written and the call returns silently.
		if (tableExists(tableName, db)) {
			cv.put("uid", Integer.valueOf(uid));
			cv.put("nickname", nickname);
			cv.put("iconurl",iconurl);

			String limitString = "uid="+Integer.valueOf(uid).toString();

			Cursor cursor = db.query(tableName, null, limitString, null, null, null, "_id ASC");
			int count = cursor.getCount();
			cursor.close();
			if (count>0){
				db.update(tableName, cv, limitString, null);
			}else{
				// Only inserts set modifytime, so updating an existing friend keeps its place in
				// the newest-first order.
				cv.put("modifytime", System.currentTimeMillis());
				db.insert(tableName, null, cv);
			}

		}
		db.close();
		sqlite.close();
	}

	public static void saveFriends(Context context, String  mobile, List<ItemRecord> friends) {
		if(friends == null || friends.size() == 0) {
			return;
		}

		FriendsDbHelper sqlite = new FriendsDbHelper(context,mobile);
		SQLiteDatabase db = sqlite.getReadableDatabase();

		String tableName = "user_friends_" +  mobile;
		ContentValues cv = new ContentValues();

		// Walking from the last element to the first inserts the first element last, so when
		// timestamps differ, new friends keep the list's order under the modifytime desc sort of
		// getAllFriends.
		for(int i = friends.size() -1; i >= 0; i--) {
			ItemRecord itemRecord = friends.get(i);
			cv.put("uid", itemRecord.tid);
			cv.put("nickname", itemRecord.name);
			cv.put("iconurl",itemRecord.avatarUrl);
			// cv is reused across rows; removing modifytime stops the previous insert's timestamp
			// from being written by an update.
			cv.remove("modifytime");

			String limitString = "uid="+Integer.valueOf(itemRecord.tid).toString();

			Cursor cursor = db.query(tableName, null, limitString, null, null, null, "_id ASC");
			int count = cursor.getCount();
			cursor.close();
			if (count>0){
				db.update(tableName, cv, limitString, null);
			}else{
				cv.put("modifytime", System.currentTimeMillis());
				db.insert(tableName, null, cv);
			}
		}

		db.close();
		sqlite.close();
	}

	public static boolean hasFriend(Context context, String mobile, int uid) {
		int count = 0;
		String tableName = "user_friends_" +  mobile;
		FriendsDbHelper sqlite = new FriendsDbHelper(context,mobile);
		SQLiteDatabase db = sqlite.getReadableDatabase();
		String limitString = "uid="+ Integer.valueOf(uid).toString();
		Cursor cursor = db.query(tableName, null, limitString, null, null, null, "_id ASC");
		if (cursor!=null){
			count = cursor.getCount();
			cursor.close();
		}
		db.close();
		sqlite.close();

		if(count != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Counts sqlite_master entries of type table with the trimmed name; any exception during the
	 * query yields false.
	 */
	public static boolean tableExists(String tableName, SQLiteDatabase db) {
		boolean isExist = false;

		if (tableName==null) {
			return false;
		}
		try {
			//判断表是否存在的查询语句为
			String question = "select count(*) as c from sqlite_master where type ='table' and name =?";
			Cursor cursor = db.rawQuery(question, new String[]{tableName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					isExist = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
		}

		return isExist;
	}

	/**
	 * Returns uids newest modifytime first, the same order getAllFriends uses; a uid stored in
	 * several rows appears once per row.
	 */
	public static ArrayList<Integer> getFriendIds(Context context, String mobile) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		String tableName = "user_friends_" +  mobile;
		FriendsDbHelper sqlite = new FriendsDbHelper(context,mobile);
		SQLiteDatabase db = sqlite.getReadableDatabase();

		Cursor cursor = db.query(tableName, null, null, null, null, null, "modifytime desc");
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false){
			ids.add(cursor.getInt(cursor.getColumnIndex("uid")));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		sqlite.close();
		return ids;
	}


	public static void deleteFriend(Context context, String mobile, int uid){
		FriendsDbHelper sqlite = new FriendsDbHelper(context,mobile);
		SQLiteDatabase db = sqlite.getReadableDatabase();
		String tableName = "user_friends_" +  mobile;
		String limitString = "uid="+ Integer.valueOf(uid).toString();
		// Removes every row with this uid, not just the first.
		db.delete(tableName, limitString, null);
		db.close();
		sqlite.close();
	}

	/**
	 * Bumping modifytime moves an existing friend to the front of getAllFriends and getFriendIds;
	 * an unknown uid stays absent rather than being inserted.
	 */
	public static void touchFriend(Context context, String mobile, int uid){
		FriendsDbHelper sqlite = new FriendsDbHelper(context, mobile);
		SQLiteDatabase db = sqlite.getReadableDatabase();
		String tableName = "user_friends_" +  mobile ;
		ContentValues cv = new ContentValues();
		String limitString = "uid="+Integer.valueOf(uid).toString();
		Cursor cursor = db.query(tableName, null, limitString, null, null, null, "_id ASC");
		int count = cursor.getCount();
		cursor.close();
		if (count>0){
			cv.put("modifytime", System.currentTimeMillis());
			db.update(tableName, cv, limitString, null);
		}
		db.close();
		sqlite.close();
	}


}
