/*
 * Static in-memory list of praised tids for the current user, backed by that user's SQLite table.
 * isPraised reloads the newest 200 tids whenever the user id changes and then answers from the
 * list. It queries the table only when the last load reached the limit. savePraise, savePraiseList
 * and deletePraise write the table and keep the list in step. All state is static and shared by
 * every caller.
 */
package com.dalmelia.praise;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalmelia.api.UserApi;

import java.util.ArrayList;

public class PraiseTidCache {

	private static ArrayList<Integer> cachedTids = new ArrayList<Integer>();
	private static int currentUserId = 0;
	private static int maxCacheSize = 200;
	/**
	 * True when the last load returned maxCacheSize rows, so older praised tids may exist only in
	 * the table.
	 */
	private static boolean cacheFull = false;

	public static int isPraised(Context context, int tid) {
		int intPraise = 0;
		// Integer.valueOf throws NumberFormatException if getUserNumber returns a non-numeric
		// string.
		int userid = Integer.valueOf(new UserApi(context).getUserNumber());

		// A user id of zero or below skips everything and returns 0.
		if (userid > 0) {

			if (userid != currentUserId) {
				// User has switched, clear cachedTids
				cachedTids.clear();
				currentUserId = userid;
				String tableName = "user_praise_" + userid;

				PraiseDbHelper pDbHelper = new PraiseDbHelper(context, String.valueOf(userid));
				SQLiteDatabase db = pDbHelper.getReadableDatabase();
				// Newest rows first by modifytime, capped at maxCacheSize.
				Cursor cursor = db.query(tableName, null, null, null, null, null, "modifytime desc", String.valueOf(maxCacheSize));
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int tid2 = cursor.getInt(cursor.getColumnIndex("tid"));
					cachedTids.add(tid2);
					cursor.moveToNext();
				}
				if(cachedTids.size() == maxCacheSize)
				{
					cacheFull = true;
				}
				else
				{
					cacheFull = false;
				}
				cursor.close();
				db.close();
				pDbHelper.close();
				if (cachedTids.contains(tid))
					return 1;
				else
					return 0;

			} else {
				// Example: with 200 cached tids and no match, the table is queried; with 150
				// cached tids, absence returns 0 directly. A full cache with no record falls
				// through to return intPraise, which is 0.
				if (cachedTids.contains(tid))
					return 1;else if(cacheFull)
					{
						if(hasPraiseRecord(context,tid,userid))
						{
							return 1;
						}
					}
					else
					return 0;
			}
		}

		return intPraise;
	}

	/**
	 * The tid enters the cache only when userid is the current user. A tid already cached for the
	 * current user writes nothing.
	 */
	public static void savePraise(Context context, int tid, int userid) {

		// For a user other than the current one, the list is left alone but the row is still
		// written.
		if (userid == currentUserId && !cachedTids.contains(tid)) {
			cachedTids.add(tid);
		} else if (userid == currentUserId) {

			return;
		}

		String     tableName = "user_praise_" + userid;
		PraiseDbHelper pDbHelper = new PraiseDbHelper(context, String.valueOf(userid));
		SQLiteDatabase db = pDbHelper.getReadableDatabase();

		ContentValues values = new ContentValues();
		values.put("tid", tid);
		values.put("extends", "");

		String      selection = "tid=" + tid;
		Cursor cursor = db.query(tableName, null, selection, null, null, null, "_id ASC");
		int outcount = cursor.getCount();
		cursor.close();

		// An update rewrites tid and extends but keeps the old modifytime. Only a new row gets the
		// current time, so re-praising does not move a tid up in isPraised's newest-first load.
		if (outcount > 0) {  
			//need to update value
			db.update(tableName, values, selection, null);

		} else {


			values.put("modifytime", System.currentTimeMillis());
			db.insert(tableName, null, values);

		}

		db.close();
		pDbHelper.close();
	}


	/**
	 * Unlike savePraise, this adds tids to the list whatever userid is. It skips both the list and
	 * the table write for any tid already in the list.
	 */
	public static void savePraiseList(Context context, ArrayList<Integer> tids, int userid) {

		String     tableName = "user_praise_" + userid;
		PraiseDbHelper pDbHelper = new PraiseDbHelper(context, String.valueOf(userid));
		SQLiteDatabase db = pDbHelper.getReadableDatabase();
		for(int i=0;i<tids.size();i++)
		{
			int tid = tids.get(i);
			if (!cachedTids.contains(tid)) {
				cachedTids.add(tid);
			} else {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("tid", tid);
			values.put("extends", "");

			String      selection = "tid=" + tid;
			Cursor cursor = db.query(tableName, null, selection, null, null, null, "_id ASC");
			int outcount = cursor.getCount();
			cursor.close();

			if (outcount > 0) {  
				//need to update value
				db.update(tableName, values, selection, null);

			} else {


				values.put("modifytime", System.currentTimeMillis());
				db.insert(tableName, null, values);

			}
		}

		db.close();
		pDbHelper.close();
	}


	public static void deletePraise(Context context, int tid, int userid) {
		String tableName = "user_praise_" + userid;
		PraiseDbHelper pDbHelper = new PraiseDbHelper(context, String.valueOf(userid));
		SQLiteDatabase db = pDbHelper.getReadableDatabase();
		String      selection = "tid=" + tid;

		db.delete(tableName, selection, null);
		db.close();
		pDbHelper.close();

		// The row is deleted for any user, but the list entry is removed only for the current
		// user.
		if (userid == currentUserId) {
			if (cachedTids.contains(tid)) {
				int position = cachedTids.indexOf(tid);
				if (position != -1)
					cachedTids.remove(position);
			} else {
				return;
			}
		}

	}
	/**
	 * Used by isPraised when the list is full. It opens and closes its own helper and database on
	 * every call.
	 */
	private static boolean hasPraiseRecord(Context context, int tid, int userid) {
		String tableName = "user_praise_" + userid;
		PraiseDbHelper pDbHelper = new PraiseDbHelper(context, String.valueOf(userid));
		SQLiteDatabase db = pDbHelper.getReadableDatabase();
		String selection = "tid=" + tid;
		Cursor cursor = db.query(tableName, null, selection, null, null, null, "_id ASC");
		int count = 0;
		if(cursor != null)
		{
			count = cursor.getCount();
			cursor.close(); 
		}
		db.close();
		pDbHelper.close();
		return (count > 0);

	}
}
