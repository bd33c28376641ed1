/*
 * Works out the user's relationship to another user from two tables of the per-user database. The
 * friends table is checked first, and the apply table is checked only when that check leaves
 * RELATION_STRANGER. getRelation maps the stored status codes to the RELATION_ constants. Both
 * database getters are overridden only to make them synchronized.
 */
package com.dalmelia.miyou.main;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 提供与好友关系相关的一些操作.
 */
public class FriendRelationDao extends BaseDao {
	public static final int RELATION_FRIEND = 1;
	public static final int RELATION_STRANGER = 2;
	public static final int RELATION_FOLLOWING = 3;
	public static final int RELATION_APPLIED = 4;
	public static final int RELATION_PENDING = 5;
	public static final int RELATION_BLOCKED = 6;

	public FriendRelationDao(int uid, Context context) {
		super(uid, context);
	}

	/**
	 * 计算与某个用户的关系
	 */
	public int getRelation(int userId) {
		SQLiteDatabase db = getReadableDb();
		String whereFriends = "uid = " + userId;
		int output = RELATION_STRANGER;
		Cursor cursor = db.query("friends", null, whereFriends,
				null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			int status = cursor.getInt(cursor
					.getColumnIndex("status"));
			// Only the first matching row is read. Friends status 4 maps to RELATION_FOLLOWING and
			// status 2 maps to RELATION_PENDING.
			if (status == 1) {
				output = RELATION_FRIEND;
			} else if (status == 4) {
				output = RELATION_FOLLOWING;
			} else if (status == 2) {
				output = RELATION_PENDING;
			} else if (status == 3) {
				output = RELATION_STRANGER;
			}
		}
		cursor.close();
		// No row, status 3, or any status outside 1 to 4 leaves STRANGER, which sends the lookup
		// on to the apply table. Example: friends status 3 with apply status 4 gives
		// RELATION_APPLIED, and apply status 2 gives RELATION_BLOCKED.
		if (output == RELATION_STRANGER) {
			String whereApply = "uid = " + userId;
			Cursor applyCursor = db.query("apply", null,
					whereApply, null, null, null, null);
			if (applyCursor.getCount() > 0) {
				applyCursor.moveToFirst();
				int status = applyCursor.getInt(applyCursor
						.getColumnIndex("status"));
				if (status == 4) {
					output = RELATION_APPLIED;
				} else if (status == 2) {
					output = RELATION_BLOCKED;
				}
			}
			applyCursor.close();
		}
		return output;
	}

	@Override
	protected synchronized SQLiteDatabase getReadableDb() {
		return super.getReadableDb();
	}

	@Override
	protected synchronized SQLiteDatabase getWritableDb() {
		return super.getWritableDb();
	}

}
