/*
 * Reads and writes the friends table of the per-user database that BaseDao provides, and maps rows
 * to MiyouInfo and ItemDataMiyou. Most save methods follow one pattern. They put only the
 * non-empty text fields into ContentValues, look up an existing row by uid, and then either update
 * it or insert a new row; saveApiFriends instead always inserts. waitUnlocked(db) is called before
 * every write. The status column holds the relationship: saveFriend, saveFriendInfo,
 * saveMiyouItems and saveMiyouBeans write 1, saveFollowing writes 2, saveApiFriends mostly writes
 * 3, and setStatusFor moves rows from 1 to 3.
 */
package com.dalmelia.miyou.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalmelia.channel.StringFormatUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FriendDao extends BaseDao {

	public FriendDao(int uid, Context context) {
		super(uid, context);
	}

	/**
	 * Overridden only to add synchronized, so callers on different threads take this DAO's lock
	 * when fetching the database.
	 */
	@Override
	protected synchronized SQLiteDatabase getReadableDb() {
		return super.getReadableDb();
	}

	public MiyouInfo getMiyouInfo(int userId) {
		MiyouInfo result = null;
		// Returns null when userId is not positive or no row has that uid. Otherwise it fills the
		// bean from the first matching row.
		if (userId > 0) {
			SQLiteDatabase db = getReadableDb();
			String where = "uid = " + userId;
			Cursor cursor = db.query("friends",
					new String[] { "iconurl",
							"nickname", "remark",
							"sex", "status" }, where,
					null, null, null, null);
			if (cursor.getCount() > 0) {
				result = new MiyouInfo();
				cursor.moveToFirst();
				result.iconUrl = cursor.getString(cursor
						.getColumnIndex("iconurl"));
				result.nickname = cursor.getString(cursor
						.getColumnIndex("nickname"));
				result.remark = cursor.getString(cursor
						.getColumnIndex("remark"));
				result.sex = cursor.getInt(cursor
						.getColumnIndex("sex"));
				result.status = cursor.getInt(cursor
						.getColumnIndex("status"));
				result.uid = userId;
			}
			cursor.close();
		}
		return result;
	}

	public void updateStatus(int userId, int status) {
		// Only statuses 1 to 4 are written; any other value is silently ignored. The row must
		// already exist, because the _id lookup skips the update for an unknown uid instead of
		// inserting.
		if (status == 1 || status == 3
				|| status == 2 || status == 4) {
			SQLiteDatabase db = getReadableDb();
			String where = "uid = " + userId;
			String[] columns = { "_id" };
			Cursor cursor = db.query("friends", columns, where, null, null,
					null, null);
			int count = 0;
			if(cursor != null){
				count = cursor.getCount();
			}
			cursor.close();
			if (count > 0) {
				ContentValues values = new ContentValues();
				values.put("status", status);
				waitUnlocked(db);
				db.update("friends", values, where, null);
			}
		}
	}

	/**
	 * Upserts one friend with status 1. An empty icon URL or nickname is left out of the values,
	 * so an update keeps the stored value. modifytime is set only when a new row is inserted.
	 */
	public void saveFriendInfo(FriendInfo aFriendInfo) {
		if (aFriendInfo != null) {
			SQLiteDatabase db = getReadableDb();
			ContentValues values = new ContentValues();
			if (!StringFormatUtil.isEmpty(aFriendInfo.iconUrl)) {
				values.put("iconurl", aFriendInfo.iconUrl);
			}
			if (!StringFormatUtil.isEmpty(aFriendInfo.nickName)) {
				values.put("nickname", aFriendInfo.nickName);
			}
			values.put("status", 1);
			String where = "uid = " + aFriendInfo.uid;
			Cursor cursor = db.query("friends",
					new String[] { "_id" }, where, null, null,
					null, null);
			int count = cursor.getCount();
			cursor.close();
			if (count > 0) {
				waitUnlocked(db);
				db.update("friends", values, where, null);
			} else {
				values.put("uid", aFriendInfo.uid);
				values.put("modifytime",
						System.currentTimeMillis());
				waitUnlocked(db);
				db.insert("friends", null, values);
			}
		}
	}

	public void saveApiFriends(ArrayList<com.dalmelia.api.FriendInfo> aFriendInfoList,  int selfId) {
		// A null or empty list does nothing. Every other entry is inserted without checking for an
		// existing row, except the one whose user id equals selfId. Each insert is stamped with
		// modifytime.
		if (aFriendInfoList != null && aFriendInfoList.size() != 0) {
			SQLiteDatabase db = getWritableDb();
			for (int i = 0; i < aFriendInfoList.size(); i ++) {
				com.dalmelia.api.FriendInfo info = aFriendInfoList.get(i);
				if (selfId != info.getUserId()) {
					ContentValues values = new ContentValues();
					values.put("uid", info.getUserId());
					if (!StringFormatUtil.isEmpty(info.getNickname())) {
						values.put("nickname", info.getNickname());
					}
					if (!StringFormatUtil.isEmpty(info.getIconUrl())) {
						values.put("iconurl", info.getIconUrl());
					}
					values.put("modifytime",
							System.currentTimeMillis());
					// User id 100002 gets status 1 and sex 1. Every other user gets status 3 and
					// sex 0.
					if (info.getUserId() == 100002) {
						values.put("status", 1);
						values.put("sex", 1);
					} else {
						values.put("status", 3);
						values.put("sex", 0);
					}
					
					waitUnlocked(db);
					db.insert("friends", null, values);
				}
				
			}
		}
	}

	/**
	 * Runs the same upsert as saveFriendInfo for each item, and also carries remark and sex. Sex
	 * is always put, so an update overwrites it even when the text fields are empty.
	 */
	public void saveMiyouItems(List<ItemDataMiyou> aItemList) {
		if (aItemList != null && aItemList.size() != 0) {
			String[] columns = { "_id" };
			SQLiteDatabase db = getReadableDb();
			for (int i = 0; i < aItemList.size(); i++) {
				ItemDataMiyou item = aItemList.get(i);
				ContentValues values = new ContentValues();
				if (!StringFormatUtil.isEmpty(item.imageUrl)) {
					values.put("iconurl", item.imageUrl);
				}
				if (!StringFormatUtil.isEmpty(item.nickname)) {
					values.put("nickname", item.nickname);
				}
				if (!StringFormatUtil.isEmpty(item.remark)) {
					values.put("remark", item.remark);
				}
				values.put("sex", item.sex);
				values.put("status", 1);
				
				String where = "uid = " + item.userId;
				Cursor cursor = db.query("friends",
						columns, where, null, null, null, null);
				int count = cursor.getCount();
				cursor.close();
				if (count > 0) {
					waitUnlocked(db);
					db.update("friends", values, where, null);
				} else {
					values.put("uid", item.userId);
					values.put("modifytime",
							System.currentTimeMillis());
					waitUnlocked(db);
					db.insert("friends", null, values);
				}
			}
		}
	}

	/**
	 * 把集合中 status = 1 的用户标志为 status = 3
	 */
	public void setStatusFor(Set<Integer> aIdSet) {
		// A null or empty set does nothing. Each id gets its own update, and the status = 1 clause
		// leaves rows with other statuses untouched. Example: ids {5, 9} issue two updates, and
		// only rows already at status 1 become 3.
		if (aIdSet != null && aIdSet.size() != 0) {
			SQLiteDatabase db = getReadableDb();
			ContentValues values = new ContentValues();
			values.put("status", 3);
			Iterator<Integer> iterator = aIdSet.iterator();
			while (iterator.hasNext()) {
				String where = "uid = "
						+ iterator.next().intValue() + " AND status = 1";
				waitUnlocked(db);
				db.update("friends", values, where, null);
			}
		}
	}

	public boolean updateRemark(int aUid, String aRemark) {
		boolean result = false;
		// An empty remark returns false without touching the database, so a remark cannot be
		// cleared here. Otherwise the method returns true only when at least one row with that uid
		// was updated.
		if (!StringFormatUtil.isEmpty(aRemark)) {
			SQLiteDatabase db = getWritableDb();
			String where = "uid = " + aUid;
			ContentValues values = new ContentValues();
			values.put("remark", aRemark);
			waitUnlocked(db);
			if (db.update("friends", values, where, null) > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Upserts with status 2. uid is put into the values before the lookup, so an update rewrites
	 * uid with the same value. An insert from here gets no modifytime. The cursor stays open until
	 * after the write.
	 */
	public boolean saveFollowing(int aUid, String name, String iconUrl) {
		ContentValues values = new ContentValues();
		values.put("uid", aUid);
		if (!StringFormatUtil.isEmpty(name)) {
			values.put("nickname", name);
		}
		if (!StringFormatUtil.isEmpty(iconUrl)) {
			values.put("iconurl", iconUrl);
		}
		values.put("status", 2);
		SQLiteDatabase db = getWritableDb();
		String where = "uid = " + aUid;
		Cursor cursor = db.query("friends", null, where, null, null, null,
				null);
		long ret;
		if (cursor.getCount() > 0) {
			waitUnlocked(db);
			ret = db.update("friends", values, where, null);
		} else {
			waitUnlocked(db);
			ret = db.insert("friends", null, values);
		}
		cursor.close();
		// update returns a row count and insert returns -1 on failure, so both give false when
		// nothing was written.
		return ret > 0;
	}
	
	@Override
	protected synchronized SQLiteDatabase getWritableDb() {
		return super.getWritableDb();
	}

	/**
	 * Takes the remark from the first matching row. An empty or missing remark returns null, so
	 * callers only ever see null or non-empty text.
	 */
	public String getRemark(int userId) {
		String remark = null;
		SQLiteDatabase db = getReadableDb();
		String where = "uid = " + userId;
		Cursor cursor = db.query("friends",
				new String[] { "remark" }, where, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			remark = cursor.getString(cursor
					.getColumnIndex("remark"));
		}
		cursor.close();
		if (!StringFormatUtil.isEmpty(remark)) {
			return remark;
		} else {
			return null;
		}
	}

	/**
	 * Upserts each MiyouBean the same way saveMiyouItems does, reading fields through getters.
	 * getHeader supplies the icon URL.
	 */
	public void saveMiyouBeans(List<MiyouBean> miyous) {
		if(miyous!=null && miyous.size()!=0){
			String[] columns = {"_id"};
			SQLiteDatabase db = getReadableDb();
			for(int i=0;i<miyous.size();i++){
				MiyouBean b = miyous.get(i);
				ContentValues values = new ContentValues();
				if(!StringFormatUtil.isEmpty(b.getHeader())){
					values.put("iconurl", b.getHeader());
				}
				if(!StringFormatUtil.isEmpty(b.getNickname())){
					values.put("nickname", b.getNickname());
				}
				if(!StringFormatUtil.isEmpty(b.getRemark())){
					values.put("remark", b.getRemark());
				}
				values.put("sex", b.getSex());
				values.put("status", 1);
				String where = "uid = " + b.getUid();
				Cursor cursor = db.query("friends",
						columns, where, null, null, null, null);
				int count = cursor.getCount();
				cursor.close();
				if (count > 0) {
					waitUnlocked(db);
					db.update("friends", values, where, null);
				} else {
					values.put("uid", b.getUid());
					values.put("modifytime",
							System.currentTimeMillis());
					waitUnlocked(db);
					db.insert("friends", null, values);
				}
			}
		}
		
	}

	public boolean saveFriend(int userId, String iconUrl, String nickname) {
		// A userId of zero or less returns false without a query. Otherwise the result is true
		// when the update changed a row or the insert returned a positive row id.
		if(userId>0){
			SQLiteDatabase db = getReadableDb();
			ContentValues values = new ContentValues();
			values.put("status", 1);
			
			if (!StringFormatUtil.isEmpty(nickname)) {
				values.put("nickname", nickname);
			}
			if (!StringFormatUtil.isEmpty(iconUrl)) {
				values.put("iconurl", iconUrl);
			}
			String where = "uid = " + userId;
			Cursor cursor = db.query("friends",
					new String[] { "_id" }, where, null, null,
					null, null);
			long count = cursor.getCount();
			cursor.close();
			long ret;
			if (count > 0) {
				waitUnlocked(db);
				ret = db.update("friends", values, where, null);
			} else {
				values.put("uid", userId);
				values.put("modifytime",
						System.currentTimeMillis());
				waitUnlocked(db);
				ret = db.insert("friends", null, values);
			}
			return ret>0;
		}
		return false;
	}

	public List<ItemDataMiyou> listMiyouItems() {
		List<ItemDataMiyou> list = new ArrayList<ItemDataMiyou>();
		String[] cols = {"iconurl", "nickname", "sex",
				"status", "uid", "remark",};
		SQLiteDatabase db = getReadableDb();
		// Reads every friends row sorted by status, lowest first; for example, rows with status 1
		// come before rows with status 3.
		Cursor cursor = db.query("friends", cols, null, null, null, null, "status ASC ");
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			ItemDataMiyou item = new ItemDataMiyou();
			item.imageUrl = cursor.getString(cursor.getColumnIndex("iconurl"));
			item.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
			item.sex = cursor.getInt(cursor.getColumnIndex("sex"));
			item.status = cursor.getInt(cursor.getColumnIndex("status"));
			item.userId = cursor.getInt(cursor.getColumnIndex("uid"));
			item.remark = cursor.getString(cursor.getColumnIndex("remark"));
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}

	public ItemDataMiyou getMiyouItem(int uid) {
		ItemDataMiyou output = null;
		// Runs the same lookup as getMiyouInfo but fills an ItemDataMiyou. The result is null for
		// uid <= 0 or when no row matches.
		if(uid>0){
			SQLiteDatabase db = getReadableDb();
			String selection = "uid = " + uid;
			String[] columns = new String[] { "iconurl",
					"nickname", "remark",
					"sex", "status" };
			Cursor cursor = db.query("friends", columns, selection, null,
					null, null, null);
			if (cursor.getCount() > 0) {
				output = new ItemDataMiyou();
				cursor.moveToFirst();
				output.imageUrl = cursor.getString(cursor
						.getColumnIndex("iconurl"));
				output.nickname = cursor.getString(cursor
						.getColumnIndex("nickname"));
				output.remark = cursor.getString(cursor
						.getColumnIndex("remark"));
				output.sex = cursor.getInt(cursor
						.getColumnIndex("sex"));
				output.status = cursor.getInt(cursor
						.getColumnIndex("status"));
				output.userId = uid;
			}
			cursor.close();
		}

		return output;
	}

	public boolean isFriend(int userId) {
		if(userId<=0){
			return false;
		}
		SQLiteDatabase db = getReadableDb();
		// True only for a positive userId whose row has status 1. Rows with status 2, 3 or 4 count
		// as not a friend.
		String where = "uid = " + userId + " AND status = 1";
		String[] columns = {"_id", "uid", "status"};
		Cursor cursor = db.query("friends", columns, where, null, null,
				null, null);

		int count = cursor.getCount();
		cursor.close();
		return  count>0;
	}

	public boolean deleteFriend(int uid) {
		SQLiteDatabase db = getWritableDb();
		// Removes every row with that uid and returns true when at least one was deleted. Unlike
		// the lookups, this does not check that uid is positive.
		String where = "uid = " + uid;
		waitUnlocked(db);
		return db.delete("friends", where, null)>0;
	}

}
