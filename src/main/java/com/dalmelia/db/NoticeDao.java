/*
 * Stores and queries per-user notice rows in the "notice" table, using a UserDbHelper handle
 * opened for the instance's user id on every call. Writers build ContentValues from a
 * NoticeMessageInfo or from explicit fields, wait out the database lock on API 15 and below, then
 * insert, update or delete. Readers turn each matching row into a NoticeMessageInfo through
 * buildNotice, which also pulls a "floor" number out of the JSON content. Read state lives in two
 * columns: readflag (0 counts as unread) and count, which updateNoticeContent raises by one and
 * the mark-read methods can reset to 0.
 */
package com.dalmelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.main.ChatItemData;
import com.dalmelia.message.NoticeMessageInfo;
import com.dalmelia.miliao.ItemData;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDao extends DbConstants {
    /**
     * Handed with context to UserDbHelper on every open, so all reads and writes of one instance
     * go to the database chosen by this id.
     */
    private int userId;
    private Context context;
    /**
     * Set to "notice" in the constructor; every query and write in this class names this table.
     */
    private String tableName;

    public NoticeDao(int userId, Context context) {
        this.userId = userId;
        this.context = context;
        tableName = "notice";
    }


    /**
     * Inserts every field of the info except noticeid, so the stored key comes from the database;
     * returns the new row id, or -1 if the insert fails.
     */
    public long insertNotice(NoticeMessageInfo messageInfo) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        ContentValues cv = new ContentValues();
        cv.put("relateid", messageInfo.getRelateId());
        cv.put("readflag", messageInfo.getReadFlag());
        cv.put("count", messageInfo.getCount());
        cv.put("type", messageInfo.getType());
        cv.put("icon", messageInfo.getIcon());
        cv.put("photo", messageInfo.getPhoto());
        cv.put("title", messageInfo.getTitle());
        cv.put("content", messageInfo.getContent());
        cv.put("addtime", messageInfo.getAddTime());
        cv.put("modtime", messageInfo.getModTime());

        // On API 15 and below, polls in 20 ms steps until neither another thread nor this one
        // holds the database lock, then writes; anything sleep throws, interruption included, is
        // swallowed and the wait continues. Newer versions skip the check and write at once. The
        // same guard precedes every write in this class except updateIcon.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }

        return sqliteDatabase.insert(tableName, null, cv);
    }

    /**
     * Overwrites every column, noticeid included, on the row whose id equals the noticeId
     * argument, so an info carrying a different id re-keys that row; returns the number of rows
     * changed, 0 when none match.
     */
    public int updateNotice(long noticeId, NoticeMessageInfo messageInfo) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);
        String where = " noticeid= " + noticeId;
        ContentValues cv = new ContentValues();
        cv.put("noticeid", messageInfo.getNoticeId());
        cv.put("relateid", messageInfo.getRelateId());
        cv.put("readflag", messageInfo.getReadFlag());
        cv.put("count", messageInfo.getCount());
        cv.put("type", messageInfo.getType());
        cv.put("icon", messageInfo.getIcon());
        cv.put("photo", messageInfo.getPhoto());
        cv.put("title", messageInfo.getTitle());
        cv.put("content", messageInfo.getContent());
        cv.put("addtime", messageInfo.getAddTime());
        cv.put("modtime", messageInfo.getModTime());

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }

        return sqliteDatabase.update(tableName, cv, where, null);
    }



    /**
     * Removes the row with this id and returns how many rows were deleted.
     */
    public int deleteByNoticeId(int noticeId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        String where = " noticeid=" + noticeId;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }
        return sqliteDatabase.delete(tableName, where, null);
    }

    /**
     * Removes every notice tied to the relate id, whatever its type.
     */
    public int deleteByRelateId(int relateId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        String where = " relateid=" + relateId;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }
        return sqliteDatabase.delete(tableName, where, null);
    }

    /**
     * type is bound as an argument, so any string matches exactly without quoting.
     */
    public int deleteByType(String type) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        String where = " type=?";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }
        return sqliteDatabase.delete(tableName, where, new String[]{type});
    }

    /**
     * The bound is inclusive: with modTime 1000, rows at 999 and 1000 of that type are deleted and
     * a row at 1001 is kept.
     */
    public int deleteByTypeBefore(String type, long modTime) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        String where = " type=? and modtime <=" + modTime;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }
        return sqliteDatabase.delete(tableName, where, new String[]{type});
    }

    /**
     * Replaces the display fields on rows matching both type and relate id and marks them read
     * with count 0; addtime and modtime are left unchanged.
     */
    public int updateNoticeByType(String type, int relateId, String title, String icon, String photo, String content) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        String where = " type =? and relateid=" + relateId;
        ContentValues cv = new ContentValues();
        cv.put("readflag", 1);
        cv.put("count", 0);
        cv.put("title", title);
        cv.put("icon", icon);
        cv.put("photo", photo);
        cv.put("content", content);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }

        return sqliteDatabase.update(tableName, cv, where, new String[]{type});
    }

    /**
     * Marks read every notice whose type equals one of the five NOTICE_TYPE constants, which are
     * joined unquoted into the where clause; count is zeroed only when clearCount is true,
     * otherwise the tallies survive while readflag flips to 1.
     */
    public int markAllRead(boolean clearCount) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);
        String where = " type = " + DalmeliaConstants.NOTICE_TYPE_1
                + " OR type = " + DalmeliaConstants.NOTICE_TYPE_2
                + " OR type = " + DalmeliaConstants.NOTICE_TYPE_3
                + " OR type = " + DalmeliaConstants.NOTICE_TYPE_4
                + " OR type = " + DalmeliaConstants.NOTICE_TYPE_5;
        ContentValues cv = new ContentValues();
        cv.put("readflag", 1);
        if (clearCount) {
            cv.put("count", 0);
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }

        return sqliteDatabase.update(tableName, cv, where, null);
    }

    /**
     * Marks one notice read and zeroes its count, the same effect as markNoticeRead with
     * clearCount true.
     */
    public int markReadByNoticeId(long noticeId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        String where = " noticeid= " + noticeId;
        ContentValues cv = new ContentValues();
        cv.put("readflag", 1);
        cv.put("count", 0);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }

        return sqliteDatabase.update(tableName, cv, where, null);
    }

    /**
     * Applies the reset of markReadByNoticeId to every notice of the relate id, regardless of
     * type.
     */
    public int markReadByRelateId(int relateId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);
        String where = " relateid= " + relateId;
        ContentValues cv = new ContentValues();
        cv.put("readflag", 1);
        cv.put("count", 0);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }

        return sqliteDatabase.update(tableName, cv, where, null);
    }

    /**
     * clearCount is unboxed, so a null value throws NullPointerException before any update is
     * issued.
     */
    public int markNoticeRead(long noticeId, Boolean clearCount) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);
        String where = " noticeid= " + noticeId;
        ContentValues cv = new ContentValues();
        cv.put("readflag", 1);
        if (clearCount) {
            cv.put("count", 0);
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }

        return sqliteDatabase.update(tableName, cv, where, null);
    }

    /**
     * Records new content on an existing notice: the stored count is read first through findNotice
     * and written back one higher (3 becomes 4), readflag returns to 0, and modtime becomes the
     * current time in milliseconds.
     */
    public int updateNoticeContent(int noticeId, String content) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);
        String where = " noticeid= " + noticeId;
        ContentValues cv = new ContentValues();
        NoticeMessageInfo current = findNotice(noticeId);
        // With no row for the id the computed count is 1, but the update then matches nothing and
        // returns 0.
        cv.put("count", current == null ? 1 : current.getCount() + 1);
        cv.put("readflag", 0);
        cv.put("content", content);
        cv.put("modtime", new Date().getTime());

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }

        return sqliteDatabase.update(tableName, cv, where, null);
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst always lands on data and the result
     * is 0 when nothing of the type is unread.
     */
    public int countUnreadByType(String type) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);

        String sql = " where type= ?" + " and readflag=0 ";
        Cursor cursor = sqliteDatabase.rawQuery("select count(*) as count  from " + tableName + sql, new String[]{type});
        cursor.moveToFirst();
        int i = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        return i;
    }


    /**
     * Maps the cursor's current row to a NoticeMessageInfo; the caller positions the cursor
     * beforehand and closes it afterwards.
     */
    private NoticeMessageInfo buildNotice(Cursor cursor) {
        NoticeMessageInfo noticeMessageInfo = new NoticeMessageInfo();
        noticeMessageInfo.setNoticeId(cursor.getLong(cursor.getColumnIndex("noticeid")));
        noticeMessageInfo.setRelateId(cursor.getInt(cursor.getColumnIndex("relateid")));
        noticeMessageInfo.setReadFlag(cursor.getInt(cursor.getColumnIndex("readflag")));
        noticeMessageInfo.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        noticeMessageInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
        noticeMessageInfo.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        noticeMessageInfo.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
        noticeMessageInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        noticeMessageInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
        noticeMessageInfo.setAddTime(cursor.getLong(cursor.getColumnIndex("addtime")));
        noticeMessageInfo.setModTime(cursor.getLong(cursor.getColumnIndex("modtime")));

        // Floor comes from the JSON content: {"floor":3} gives 3, JSON without the key or null or
        // empty content gives 0, and content that fails to parse leaves floor unset after printing
        // the stack trace.
        if (noticeMessageInfo.getContent() != null && !noticeMessageInfo.getContent().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(noticeMessageInfo.getContent());
                if (jsonObject.has("floor")) {
                    noticeMessageInfo.setFloor(jsonObject.getInt("floor"));
                } else {
                    noticeMessageInfo.setFloor(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            noticeMessageInfo.setFloor(0);
        }
        return noticeMessageInfo;
    }

    /**
     * Returns null when no row has the id.
     */
    public NoticeMessageInfo findNotice(long noticeId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);

        String where = " noticeid = " + noticeId;
        Cursor cursor = sqliteDatabase.query(tableName, null, where, null, null, null, null);

        NoticeMessageInfo noticeMessageInfo = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            noticeMessageInfo = buildNotice(cursor);
        }
        cursor.close();
        return noticeMessageInfo;
    }

    /**
     * When several rows match, the first one SQLite returns is used, since no order is given.
     */
    public NoticeMessageInfo findByRelateAndType(String type, int relateId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);

        String where = " relateid = " + relateId + " and type=?";
        Cursor cursor = sqliteDatabase.query(tableName, null, where, new String[]{type}, null, null, null);

        NoticeMessageInfo noticeMessageInfo = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            noticeMessageInfo = buildNotice(cursor);
        }
        cursor.close();
        return noticeMessageInfo;
    }

    /**
     * Rows are sorted by modtime descending with a limit of ten, and only the first, the most
     * recently modified, is built; null if none match.
     */
    public NoticeMessageInfo findLatestByRelateAndType(String type, int relateId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);

        String where = " relateid = " + relateId + " and type= ?";
        Cursor cursor = sqliteDatabase.query(tableName, null, where, new String[]{type}, null, null, "modtime desc", String.valueOf(10));

        NoticeMessageInfo noticeMessageInfo = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            noticeMessageInfo = buildNotice(cursor);
        }
        cursor.close();
        return noticeMessageInfo;
    }

    /**
     * The limit 1 acts on the single count row, so all matches are still counted; any count above
     * 0 gives true.
     */
    public boolean hasType(String type) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);;
        Cursor cursor = sqliteDatabase.rawQuery("select count(*) as count  from " + tableName + " where type =? limit 1", new String[]{type});
        cursor.moveToFirst();
        int i = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        return i > 0;
    }

    /**
     * Number of notices stored for the relate id.
     */
    public int countByRelateId(int relateId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);
        Cursor cursor = sqliteDatabase.rawQuery("select count(*) as count  from " + tableName + " where relateid=?", new String[]{String.valueOf(relateId)});
        cursor.moveToFirst();
        int i = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        return i;
    }

    /**
     * Same test as countByRelateId returning above 0, with the id written into the SQL instead of
     * bound.
     */
    public boolean hasRelateId(int relateId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);;
        Cursor cursor = sqliteDatabase.rawQuery("select count(*) as count  from " + tableName + " where relateid=" + relateId + " limit 1", null);
        cursor.moveToFirst();
        int i = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        return i > 0;
    }


    /**
     * True when at least one row has both the relate id and the type.
     */
    public boolean existsByRelateAndType(String type, int relateId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);;
        Cursor cursor = sqliteDatabase.rawQuery("select count(*) as count  from " + tableName + " where relateid= " + relateId
                + " and type =?", new String[]{type});
        cursor.moveToFirst();
        int i = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        return i > 0;
    }

    /**
     * Pages backwards: returns up to num rows of the type strictly older than modTime, newest
     * first, so passing the last returned modtime fetches the next older page. An empty result
     * gives a zero-length array, because isAfterLast is already true after moveToFirst on an empty
     * cursor.
     */
    public NoticeMessageInfo[] listByTypeBefore(String type, long modTime, int num) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);
        String where = " modtime < " + modTime + " and type= ?";
        Cursor cursor = sqliteDatabase.query(tableName, null, where, new String[]{type}, null, null, "modtime desc", String.valueOf(num));

        // Sized from the cursor count, which the limit already caps at num, so the loop fills
        // every slot exactly.
        NoticeMessageInfo[] noticeMessageInfos = new NoticeMessageInfo[cursor.getCount()];
        int i = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            noticeMessageInfos[i] = buildNotice(cursor);
            cursor.moveToNext();
            i++;
        }
        cursor.close();
        return noticeMessageInfos;
    }

    /**
     * Counterpart of listByTypeBefore for rows strictly newer than modTime; it is still ordered
     * newest first, so with more than num newer rows the newest num come back, not those just
     * after modTime.
     */
    public NoticeMessageInfo[] listNewerThan(String type, long modTime, int num) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);
        String where = " modtime > " + modTime + " and type= ?";
        Cursor cursor = sqliteDatabase.query(tableName, null, where, new String[]{type}, null, null, "modtime desc", String.valueOf(num));

        NoticeMessageInfo[] noticeMessageInfos = new NoticeMessageInfo[cursor.getCount()];
        int i = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            noticeMessageInfos[i] = buildNotice(cursor);
            cursor.moveToNext();
            i++;
        }
        cursor.close();
        return noticeMessageInfos;
    }

    /**
     * Builds one placeholder per type and binds the array as the arguments; two types give (
     * type=? or type=? ) and modtime < modTime. types needs at least one element, or the
     * parentheses stay empty.
     */
    public NoticeMessageInfo[] listByTypesBefore(String[] types, long modTime, int num) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);

        String sql = " ( ";
        for (int i = 0; i < types.length; i++) {
            sql += (i == 0 ? " type=? " : " or type=?");
        }
        sql += " ) ";
        sql += " and modtime < " + modTime;
        Cursor cursor = sqliteDatabase.query(tableName, null, sql, types, null, null, "modtime desc", String.valueOf(num));

        NoticeMessageInfo[] noticeMessageInfos = new NoticeMessageInfo[cursor.getCount()];
        int i = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            noticeMessageInfos[i] = buildNotice(cursor);
            cursor.moveToNext();
            i++;
        }
        cursor.close();
        return noticeMessageInfos;
    }

    /**
     * Counts rows whose type is any of the given types, using the same placeholder group as
     * listByTypesBefore.
     */
    public int countByTypes(String[] types) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);
        String sql = " where ( ";
        for (int i = 0; i < types.length; i++) {
            sql += (i == 0 ? " type=? " : " or type=?");
        }
        sql += " ) ";
        Cursor cursor = sqliteDatabase.rawQuery("select count(*) as count  from " + tableName + sql, types);
        cursor.moveToFirst();
        int i = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        return i;
    }

    /**
     * Like countByTypes but only rows with readflag 0; the parentheses keep the or-group together
     * so the readflag test applies to every type.
     */
    public int countUnreadByTypes(String[] types) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);
        String sql = " where ( ";
        for (int i = 0; i < types.length; i++) {
            sql += (i == 0 ? " type=? " : " or type=?");
        }
        sql += " ) ";
        sql += " and readflag=0";
        Cursor cursor = sqliteDatabase.rawQuery("select count(*) as count  from " + tableName + sql, types);
        cursor.moveToFirst();
        int i = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        return i;
    }

    /**
     * A null item is ignored; otherwise icon and title are rewritten on every notice whose
     * relateid matches the item's value, and the update count is discarded.
     */
    public void updateRelateInfo(ChatItemData chatItemData) {
        if (chatItemData == null)
            return;
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        String where = "relateid=?";
        ContentValues cv = new ContentValues();
        cv.put("icon", chatItemData.subtitle);
        cv.put("title", chatItemData.title);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }
        sqliteDatabase.update(tableName, cv, where, new String[]{String.valueOf(chatItemData.value)});
    }

    /**
     * Overload for ItemData: null is likewise ignored and the row count is discarded.
     */
    public void updateRelateInfo(ItemData itemData) {
        if (itemData == null)
            return;
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        String where = "relateid=?";
        ContentValues cv = new ContentValues();
        cv.put("icon", itemData.summary);
        cv.put("title", itemData.title);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }
        sqliteDatabase.update(tableName, cv, where, new String[]{String.valueOf(itemData.imageUrl)});
    }

    /**
     * Sets the icon on every notice whose relateid equals topicId, which is bound as a string;
     * there is no lock wait here and no return value.
     */
    public void updateIcon(String icon, String topicId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);

        ContentValues values = new ContentValues();
        values.put("icon", icon);
        String where = "relateid=?";
        sqliteDatabase.update(tableName, values, where, new String[]{topicId});
    }

}
