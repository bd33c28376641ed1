/*
 * Stores, reads, counts and deletes rows of the per-user miyoutable table, opening the database
 * for the given uid through MessageDbHelper on each call. saveMessage upserts by traceid.
 * readMessage turns one cursor row into a MiyouMessage by mapping its type string and parsing its
 * JSON content. queryMessages pages backward through rows older than a given time and drops rows
 * that readMessage rejects. Type filters are OR-ed placeholders bound to the typeList values.
 */
package com.dalmelia.message2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.miyou.MiyouMessage;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageDao extends MessageDaoBase {

	public int saveMessage(int uid, long traceid, int itemid, String type,
			long addtime, String content) {
		SQLiteDatabase sqldb = MessageDbHelper.getWritableDb(uid,
				MyApplication.getInstance());
		ContentValues values = new ContentValues();
		values.put("traceid", traceid);
		values.put("itemid", itemid);
		values.put("type", type);
		values.put("addtime", addtime);
		values.put("content", content);
		// Rows are matched by traceid alone. If any exist, all of them are overwritten and 0 is
		// returned; otherwise the new row id is returned, cast to int, or -1 if the insert fails.
		String where = "traceid = " + traceid;
		Cursor cursor = sqldb.query("miyoutable", null, where, null, null, null,
				"_id ASC");
		int count = cursor.getCount();
		cursor.close();

		if (count > 0) {
			sqldb.update("miyoutable", values, where, null);
			return 0;
		} else {
			return (int) sqldb.insert("miyoutable", null, values);
		}

	}

	public MiyouMessage readMessage(Cursor cursor) {
		MiyouMessage message = new MiyouMessage();
		message.time = cursor.getLong(cursor.getColumnIndex("addtime"));
		message.topicId = cursor.getInt(cursor.getColumnIndex("itemid"));
		message.messageId = cursor.getLong(cursor.getColumnIndex("traceid"));
		String type = cursor.getString(cursor.getColumnIndex("type"));
		// A null type, a type other than the two known constants, unparsable content or a missing
		// senderid all yield null, which queryMessages skips.
		if (type != null) {
			if (type.equalsIgnoreCase(DalmeliaConstants.MIYOU_TYPE_ONE)) {
				message.type = 1;
			} else if (type.equalsIgnoreCase(DalmeliaConstants.MIYOU_TYPE_ZERO)) {
				message.type = 0;
			} else {
				return null;
			}

			String content = cursor.getString(cursor.getColumnIndex("content"));
			JSONObject result;
			try {
				result = new JSONObject(content);
				message.userId = result.getInt("senderid");
				if (result.has("sendername"))
					message.userName = result.getString("sendername");
				if (result.has("icon"))
					message.avatarUrl = result.getString("icon");
				if (result.has("content")) {
					message.sourceContent = result.getString("content");
					// The literal text "null" stored in content or photo is read as no value.
					if (message.sourceContent != null
							&& message.sourceContent.equals("null")) {
						message.sourceContent = null;
					}
				}
				if (result.has("reply"))
					message.replyContent = result.getString("reply");
				if (result.has("photo")) {
					message.imageUrl = result.getString("photo");
					if (message.imageUrl != null
							&& message.imageUrl.equals("null")) {
						message.imageUrl = null;
					}
				}
			} catch (Exception e) {
				return null;
			}
			return message;
		}
		return null;
	}

	/**
	 * 查询
	 */
	public ArrayList<MiyouMessage> queryMessages(long time, int count, int uid,
			String[] typeList) {
		SQLiteDatabase sqldb = MessageDbHelper.getReadableDb(uid,
				MyApplication.getInstance());

		String where = " ( ";
		for (int i = 0; i < typeList.length; i++) {
			where += ((i == 0) ? " type=? " : " or type=?");
		}

		where += " ) ";
		where += " and addtime < " + time;
		// With two types and time 1000, the clause is ( type=? or type=? ) and addtime < 1000, so
		// typeList must not be empty. Results come newest first, at most count rows.
		Cursor cursor = sqldb.query("miyoutable", null, where, typeList, null,
				null, "addtime desc", String.valueOf(count));

		ArrayList<MiyouMessage> result = new ArrayList<MiyouMessage>();

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			MiyouMessage message = readMessage(cursor);
			// Rejected rows are skipped, so fewer than count messages may come back even when more
			// older rows exist.
			if (message == null) {
				cursor.moveToNext();
				continue;
			}
			result.add(message);
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	public void deleteByItemAndType(int itemid, int uid, String[] typeList) {
		SQLiteDatabase sqldb = MessageDbHelper.getWritableDb(uid,
				MyApplication.getInstance());

		String where = " ( ";
		for (int i = 0; i < typeList.length; i++) {
			where += ((i == 0) ? " type=? " : " or type=?");
		}

		where += " ) ";
		where += " and itemid = " + itemid;
		// Only rows of the given item whose type is in typeList are removed.
		sqldb.delete("miyoutable", where, typeList);
	}

	public void deleteByType(int uid, String[] typeList) {
		SQLiteDatabase sqldb = MessageDbHelper.getWritableDb(uid,
				MyApplication.getInstance());

		String where = "";
		for (int i = 0; i < typeList.length; i++) {
			where += ((i == 0) ? " type=? " : " or type=?");
		}

		// With an empty typeList the clause is empty, and SQLiteDatabase.delete then removes every
		// row.
		sqldb.delete("miyoutable", where, typeList);

	}

	public int countMessages(int uid, String[] typeList) {
		SQLiteDatabase sqldb = MessageDbHelper.getReadableDb(uid,
				MyApplication.getInstance());

		String where = "";
		for (int i = 0; i < typeList.length; i++) {
			where += ((i == 0) ? " type=? " : " or type=?");
		}
		Cursor cursor = sqldb.query("miyoutable", null, where, typeList, null,
				null, "addtime desc", null);
		// Every matching row is fetched just to count it, and both branches return that count.
		int count = cursor.getCount();
		if (cursor.getCount() > 0) {
			cursor.close();
			return count;
		} else {
			cursor.close();
			return 0;
		}
	}
}
