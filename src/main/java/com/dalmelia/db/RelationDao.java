/*
 * Maps user ids to topic ids in the "relation" table of the database opened for the owning user
 * id. findTopicId reads the topic stored for a given user, and saveRelation writes the pair with
 * replace.
 */
package com.dalmelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

public class RelationDao extends DbConstants {
    private int userId;
    private Context context;
    private String tableName;

    public RelationDao(int userId, Context context) {
        this.userId = userId;
        this.context = context;
        tableName = "relation";
    }

    /**
     * The parameter shadows the field: this.userId picks the database, the argument picks the row;
     * 0 is returned when no row exists.
     */
    public int findTopicId(int userId) {
        SQLiteDatabase sqLiteDatabase = UserDbHelper.openReadable(this.userId, context);
        String where = " userid = " + userId;
        Cursor cursor = sqLiteDatabase.query(tableName, null, where, null, null, null, null);
        int result = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(cursor.getColumnIndex("topicid"));
        }
        cursor.close();
        return result;
    }

    public long saveRelation(int userId, int topicId) {
        SQLiteDatabase sqliteDatabase = UserDbHelper.openWritable(this.userId, context);
        ContentValues cv = new ContentValues();
        cv.put("userid", userId);
        cv.put("topicid", topicId);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (sqliteDatabase.isDbLockedByOtherThreads() || sqliteDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable e) {
                }
            }
        }

        // replace inserts the pair, or when it clashes with a uniqueness constraint removes the
        // clashing row first; returns the new row id, or -1 on error.
        return sqliteDatabase.replace(tableName, null, cv);
    }
}
