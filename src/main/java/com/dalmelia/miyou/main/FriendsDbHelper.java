/*
 * Opens the per-account SQLite database friends_<accountId>.db and creates its friends and apply
 * tables. getInstance caches one static helper for the most recent account; asking for another
 * account closes the cached one and builds a new one. openReadable and openWritable return a
 * handle and retry once with a fresh helper if the handle comes back closed. onCreate and
 * onUpgrade both run CREATE TABLE IF NOT EXISTS, so an upgrade adds missing tables and leaves
 * existing ones as they are.
 */
package com.dalmelia.miyou.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FriendsDbHelper extends SQLiteOpenHelper {
    private static FriendsDbHelper instance = null;
    private static int currentAccountId = 0;
    
    
    /**
     * Example: account 42 uses the file friends_42.db, at the version given by BaseDao.DB_VERSION.
     */
    public FriendsDbHelper(int accountId, Context context) {
        super(context, "friends_" + accountId + ".db", 
                null, BaseDao.DB_VERSION);
    }
    
    /**
     * Returns the cached helper, replacing it when none exists or the account differs. It is
     * synchronized so two threads cannot build helpers at the same time.
     */
    public static synchronized FriendsDbHelper getInstance(int accountId, Context context) {
        if (instance == null || currentAccountId != accountId) {
            if (instance != null) {
                instance.close();
            }
            currentAccountId = accountId;
            instance = new FriendsDbHelper(accountId, context);
        }
        
        return instance;
    }
    
    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS friends ( _id INTEGER " +
        		"PRIMARY KEY, uid INTEGER , topic_id LONG , modifytime LONG , " +
        		"nickname VARCHAR , remark VARCHAR , iconurl VARCHAR , status INERGER , " +
        		"sex INTEGER , love_tips INTEGER , " +
        		"recent_talk VARCHAR , " +
        		"retain_field_int_one INTEGER, retain_filed_int_two INTEGER, " +
        		"retain_field_varchar_one VARCHAR, retain_field_varchar_two VARCHAR " +
        		"  ); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS apply ( _id INTEGER" +
        		" PRIMARY KEY, uid INTEGER , nickname VARCHAR , iconurl VARCHAR , remark VARCHAR , " +
        		"modify_time LONG , status INTEGER , ignore_count INTEGER ,  mid VARCHAR , content VARCHAR  ); ");
    }
    
    public static synchronized SQLiteDatabase openReadable(int accountId, Context context) {
        FriendsDbHelper helper = getInstance(accountId, context);
        SQLiteDatabase db = helper.getReadableDatabase();
        
        // If the handle was already closed, clearing instance forces getInstance to build a new
        // helper; the old one is dropped without a close call.
        if (!db.isOpen()) {
            instance = null;
            helper = getInstance(accountId, context);
            db = helper.getReadableDatabase();
        }
        
        return db;
    }
    
    public static synchronized SQLiteDatabase openWritable(int accountId, Context context) {
        FriendsDbHelper helper = getInstance(accountId, context);
        SQLiteDatabase db = helper.getWritableDatabase();
        
        if (!db.isOpen()) {
            instance = null;
            helper = getInstance(accountId, context);
            db = helper.getWritableDatabase();
        }
        
        return db;        
   }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

}
