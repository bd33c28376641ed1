/*
 * Records synced messages in the "sync_message" table, keyed by the sync id carried in each
 * SyncMessageInfo. getMaxSyncId reports the highest stored id, existsSyncId tests a single id,
 * insertSyncMessage stores a message with its type, content and add time, and deleteAddedBefore
 * prunes rows by addtime.
 */
package com.dalmelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.dalmelia.message.SyncMessageInfo;

public class SyncMessageDao extends DbConstants   {
    private int userId;
    private Context context;
    private String tableName;

    public SyncMessageDao(int userId, Context context) {
        this.userId = userId;
        this.context = context;
        tableName = "sync_message";
    }

    /**
     * max() over an empty table still yields one row holding NULL, which getLong reads as 0, so an
     * empty table reports 0.
     */
    public long getMaxSyncId() {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);;

        Cursor cursor = sqliteDatabase.rawQuery("select max(syncid) as  syncid from " + tableName, null);
        cursor.moveToFirst();
        long count = cursor.getLong(cursor.getColumnIndex("syncid"));
        cursor.close();

        return count;
    }

    /**
     * Writes syncid from the info instead of letting the database assign a key; returns the row
     * id, or -1 if the insert fails.
     */
    public long insertSyncMessage(SyncMessageInfo syncMessageInfo) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);;
        ContentValues cv = new ContentValues();
        cv.put("syncid", syncMessageInfo.getSyncId());
        cv.put("type", syncMessageInfo.getType());
        cv.put("content", syncMessageInfo.getContent());
        cv.put("addtime", syncMessageInfo.getAddTime());

        // On API 15 and below, sleeps in 20 ms steps until no thread holds the database lock
        // before writing, swallowing anything sleep throws.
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
     * count(*) always returns one row, so this is true exactly when some row has the id.
     */
    public boolean existsSyncId(long syncId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openReadable(userId, context);;
        Cursor cursor = sqliteDatabase.rawQuery("select count(*) as count  from " + tableName + " where syncid= " + syncId, null);
        cursor.moveToFirst();
        int c = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        return c>0;
    }

    /**
     * Strictly older only: with addTime 1000 a row added at 999 is deleted and one added at 1000
     * stays.
     */
    public int deleteAddedBefore(long addTime){
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(userId, context);

        String where = "addtime <" + addTime;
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
}
