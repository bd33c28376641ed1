/*
 * Keeps per-user notify rows in the "notify" table, each found by a relate id and a tag and
 * carrying a number and an extra text value. A MessageSummary goes in and comes out through one
 * column mapping: kind to relateid, state to num, nickname to tag, avatar to ext, with the row's
 * notifyid read back as the source id. Every write waits out the database lock on API 15 and below
 * before running.
 */
package com.dalmelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.dalmelia.message.MessageSummary;

public class NotifyDao extends DbConstants {

    /**
     * Handed with context to UserDbHelper on each open, choosing the database this instance works
     * on.
     */
    private int userId;
    private Context context;
    private String tableName;

    public NotifyDao(int userId, Context context) {
        this.userId = userId;
        this.context = context;
        tableName = "notify";
    }


    /**
     * Removes rows matching both relate id and tag; tag is bound while the relate id is written
     * into the SQL.
     */
    public int deleteByRelateAndTag(int relateId, String tag) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        String where = " relateid= " + relateId + " and tag= ? ";
        // On API 15 and below, sleeps in 20 ms steps until no thread holds the database lock,
        // swallowing anything sleep throws; the same guard precedes every write here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }
        return sqliteDatabase.delete(tableName, where, new String[]{tag});
    }

    /**
     * A null where clause deletes every row of the table in this user's database.
     */
    public int deleteAll() {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }
        return sqliteDatabase.delete(tableName, null, null);
    }

    /**
     * This column mapping must match insertNotify and findByRelateAndTag, or rows written here
     * read back into the wrong summary fields; returns rows changed, 0 when the id is absent.
     */
    public int updateNotify(long notifyId, MessageSummary messageSummary) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);
        String where = " notifyid= " + notifyId;
        ContentValues cv = new ContentValues();
        cv.put("relateid", messageSummary.getKind());
        cv.put("num", messageSummary.getState());
        cv.put("tag", messageSummary.getNickname());
        cv.put("ext", messageSummary.getAvatar());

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
     * notifyid is not written, so the database supplies it; returns the new row id, or -1 if the
     * insert fails.
     */
    public long insertNotify(MessageSummary messageSummary) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        ContentValues cv = new ContentValues();
        cv.put("relateid", messageSummary.getKind());
        cv.put("num", messageSummary.getState());
        cv.put("tag", messageSummary.getNickname());
        cv.put("ext", messageSummary.getAvatar());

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
     * Returns null when nothing matches, closing the cursor on that path as well; with several
     * matches the first row SQLite returns is used.
     */
    public MessageSummary findByRelateAndTag(String tag, int relateId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);
        String where = " relateid = " + relateId + " and tag=?";
        Cursor cursor = sqliteDatabase.query(tableName, null, where, new String[]{tag}, null, null, null);

        if (cursor.getCount() <= 0)
        {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        MessageSummary summary = new MessageSummary();

        summary.setAvatar(cursor.getString(cursor.getColumnIndex("ext")));
        // notifyid becomes the source id, the only field insertNotify does not write itself.
        summary.setSourceId(cursor.getLong(cursor.getColumnIndex("notifyid")));
        summary.setState(cursor.getInt(cursor.getColumnIndex("num")));
        summary.setKind(cursor.getInt(cursor.getColumnIndex("relateid")));
        summary.setNickname(cursor.getString(cursor.getColumnIndex("tag")));

        cursor.close();
        return summary;
    }


}
