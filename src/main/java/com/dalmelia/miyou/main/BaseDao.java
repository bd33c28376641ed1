/*
 * Shared base for the DAOs. It holds the table names, column names and status codes of the friends
 * database, plus the account id and context used to open it. Subclasses get handles from
 * getReadableDb and getWritableDb, which go through FriendsDbHelper's cached per-account helper,
 * and call waitUnlocked before writes. DB_VERSION is the schema version that FriendsDbHelper
 * passes to SQLiteOpenHelper.
 */
package com.dalmelia.miyou.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

public class BaseDao {
    // apply相关字段
    protected static final String COL_MID          = "mid";
    protected static final String COL_CONTENT      = "content";
    
    /**
     * The STATUS_ and STATUS_CODE_ sets carry the same values, 1 to 4, so they compare equal.
     * ApplyDao.updateApplyStatus checks against the CODE set; the other apply code uses the plain
     * set.
     */
    public static final int       STATUS_NEW            = 1;
    public static final int       STATUS_PENDING        = 2;
    public static final int       STATUS_IGNORED        = 3;
    public static final int       STATUS_REJECTED       = 4;
    
    public static final int       STATUS_CODE_NEW            = 1;
    public static final int       STATUS_CODE_PENDING        = 2;
    public static final int       STATUS_CODE_IGNORED        = 3;
    public static final int       STATUS_CODE_REJECTED       = 4;
    
    protected static final int    DB_VERSION       = 100;
    protected static final String TABLE_FRIENDS    = "friends";
    protected static final String TABLE_APPLY      = "apply";

    // friends相关字段
    protected static final String COL_FRIEND_ID    = "_id";
    protected static final String COL_FRIEND_UID   = "uid";
    protected static final String COL_TOPIC_ID     = "topic_id";

    protected static final String COL_MODIFY_TIME  = "modifytime";
    protected static final String COL_NICKNAME     = "nickname";
    protected static final String COL_REMARK       = "remark";
    protected static final String COL_ICON_URL     = "iconurl";
    protected static final String COL_STATUS       = "status";        
    protected static final String COL_SEX          = "sex";
    protected static final String COL_LOVE_TIPS    = "love_tips";
    protected static final String COL_RECENT_TALK = "recent_talk";
    
    protected static final String COL_RETAIN_INT_ONE     = "retain_field_int_one";
    /**
     * This string must match the column name spelled the same way in FriendsDbHelper's CREATE
     * TABLE, so the two can only change together.
     */
    protected static final String COL_RETAIN_INT_TWO     = "retain_filed_int_two";
    protected static final String COL_RETAIN_VARCHAR_ONE = "retain_field_varchar_one";
    protected static final String COL_RETAIN_VARCHAR_TWO = "retain_field_varchar_two";

    // apply相关字段
    protected static final String APPLY_COL_ID        = "_id";
    protected static final String APPLY_COL_UID       = "uid";
    protected static final String APPLY_COL_NICKNAME  = "nickname";
    protected static final String APPLY_COL_ICON_URL  = "iconurl";
    protected static final String APPLY_COL_REMARK    = "remark";
    protected static final String APPLY_COL_MODIFY_TIME = "modify_time";
    protected static final String APPLY_COL_STATUS    = "status";
    protected static final String APPLY_COL_IGNORE_COUNT = "ignore_count";
    
    protected Context             context          = null;
    /**
     * 0 means unset. ApplyDao.listApplies fills it with a 7-day window on first use, separately
     * for each DAO instance.
     */
    protected long                cacheWindowMs    = 0;
    protected int        accountId = 0;
    
    /**
     * No database is opened here; each call to getReadableDb or getWritableDb asks FriendsDbHelper
     * for a handle.
     */
    protected BaseDao(int aAccountId, Context aContext) {
        accountId = aAccountId;
        context = aContext;
    }

    protected synchronized SQLiteDatabase getReadableDb() {
        return FriendsDbHelper.openReadable(accountId, context);
    }
    
    /**
     * On API 15 (ICE_CREAM_SANDWICH_MR1) and older, it polls every 20 ms until the database is
     * locked neither by another thread nor by the calling thread. On newer versions it returns at
     * once. Exceptions thrown during the sleep are swallowed and the loop continues.
     */
    protected void waitUnlocked(SQLiteDatabase db) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            while (db.isDbLockedByOtherThreads() ||
                   db.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(20);
                } catch (Throwable throwable) {
                }
            }
        }
    }
    
    protected synchronized SQLiteDatabase getWritableDb() {
        return FriendsDbHelper.openWritable(accountId, context);
    }
}
