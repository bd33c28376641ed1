/*
 * Reads and writes rows of the apply table in the per-account friends database, using the column
 * names and status codes from BaseDao. findApplyByUid maps one row to an ApplyInfo. listApplies
 * pages rows newest first into FriendInfo objects and, while reading, rewrites stale pending rows
 * as ignored. updateApplyStatus changes the status of a uid's rows, and saveApply inserts or
 * updates a uid's row as pending. Each write first calls waitUnlocked, and on the normal path each
 * cursor is closed before the method returns.
 */
package com.dalmelia.miyou.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalmelia.channel.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyDao extends BaseDao {
    public ApplyDao(int aAccountId, Context aContext) {
        super(aAccountId, aContext);
    }

    /**
     * Only delegates to BaseDao, which opens the handle through FriendsDbHelper.openReadable for
     * this DAO's account.
     */
    @Override
    protected synchronized SQLiteDatabase getReadableDb() {
        return super.getReadableDb();
    }

    /**
     * Returns the first row whose uid equals aUid as an ApplyInfo, or null when no row matches.
     * Status, icon, nickname and uid are read through the friends-table COL_ constants, which name
     * the same columns as the apply-table ones. message and result are left unset.
     */
    public ApplyInfo findApplyByUid(int aUid) {
        ApplyInfo apply = null;

        // aUid is an int, so the concatenated where clause is a plain comparison such as "uid =
        // 42".
        String fullId = "uid = " + aUid;
        SQLiteDatabase db = getReadableDb();
        Cursor resultCursor = db.query(TABLE_APPLY, null, fullId, null, null,
                null, null);
        // Only the first matching row is read, even if several rows share the uid.
        if (resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            apply = new ApplyInfo();
            apply.addTime = resultCursor.getLong(resultCursor.getColumnIndex(APPLY_COL_MODIFY_TIME));
            apply.status = resultCursor.getInt(resultCursor.getColumnIndex(COL_STATUS));
            apply.imageUrl = resultCursor.getString(resultCursor.getColumnIndex(COL_ICON_URL));
            apply.nickname = resultCursor.getString(resultCursor.getColumnIndex(COL_NICKNAME));
            apply.userId = resultCursor.getInt(resultCursor.getColumnIndex(COL_FRIEND_UID));
            apply.mid = resultCursor.getString(resultCursor.getColumnIndex(COL_MID));
            apply.ignoreNum = resultCursor.getInt(resultCursor.getColumnIndex(APPLY_COL_IGNORE_COUNT));
        }
        
        resultCursor.close();
        return (apply != null) ? apply : null;
    }

    /**
     * 向数据库中读取一页
     * @param hiTime 上一页最后一条的时间
     * @param pageSize 一页的大小
     * @return
     */
    public List<FriendInfo> listApplies(long hiTime, int pageSize) {
        // Builds one page from rows with modify_time <= hiTime, ordered newest first and limited
        // to pageSize rows. The bound is inclusive: with hiTime = 5000, a row stamped exactly 5000
        // is part of the page.
        List<FriendInfo> resultApplyList = new ArrayList<FriendInfo>();

        // 通过hiTime构造查询条件
        String sql = APPLY_COL_MODIFY_TIME + " <= " + hiTime;

        SQLiteDatabase db = getReadableDb();
        // 将查询结果放到结果List中
        Cursor resultCursor = db.query(TABLE_APPLY, new String[] {
                COL_FRIEND_ID, APPLY_COL_MODIFY_TIME, APPLY_COL_STATUS,
                APPLY_COL_ICON_URL, APPLY_COL_NICKNAME, APPLY_COL_UID,
                COL_MID, APPLY_COL_IGNORE_COUNT }, sql, null, null,
                null, APPLY_COL_MODIFY_TIME + " DESC ", String.valueOf(pageSize));

        // On an empty cursor, isAfterLast is true right after moveToFirst, so the loop is skipped
        // and an empty list is returned.
        resultCursor.moveToFirst();
        while (!resultCursor.isAfterLast()) {
            // Fields are reused: sex carries the row's status, remark carries mid, and status
            // carries the ignore count. Readers of this list must use that mapping.
            FriendInfo apply = new FriendInfo();
            apply.modifyTime = resultCursor.getLong(resultCursor
                    .getColumnIndex(APPLY_COL_MODIFY_TIME));
            apply.sex = resultCursor.getInt(resultCursor
                    .getColumnIndex(APPLY_COL_STATUS));
            apply.iconUrl = resultCursor.getString(resultCursor
                    .getColumnIndex(APPLY_COL_ICON_URL));
            apply.nickName = resultCursor.getString(resultCursor
                    .getColumnIndex(APPLY_COL_NICKNAME));
            apply.uid = resultCursor.getInt(resultCursor
                    .getColumnIndex(APPLY_COL_UID));
            apply.remark = resultCursor.getString(resultCursor
                    .getColumnIndex(COL_MID));
            apply.status = resultCursor.getInt(resultCursor
                    .getColumnIndex(APPLY_COL_IGNORE_COUNT));
            
            // a pending apply older than 7 days is marked as ignored in the database
            if (apply.sex == STATUS_PENDING) {
                // cacheWindowMs starts at 0 in BaseDao. The first pending row sets it to 7 days,
                // which is 1000*60*60*24*7 = 604,800,000 ms and still fits in an int.
                if (cacheWindowMs == 0) {
                    cacheWindowMs = 1000 * 60 * 60 * 24 * 7;
                }
                
                // Example: a row modified 8 days ago gives about 691,200,000 ms, which is above
                // the window, so it is rewritten as ignored. A row modified 6 days ago stays
                // pending.
                if (System.currentTimeMillis() - apply.modifyTime > cacheWindowMs) {
                    // The update targets the row by its _id primary key and stores the ignore
                    // count read from the row plus one.
                    int id = resultCursor.getInt(resultCursor.getColumnIndex(COL_FRIEND_ID));
                    int ignoreCount = resultCursor.getInt(resultCursor.getColumnIndex(APPLY_COL_IGNORE_COUNT));
                    String condition = "_id = " + ((Integer) id).toString();
                    
                    ContentValues values = new ContentValues();
                    values.put(COL_STATUS, STATUS_IGNORED);
                    values.put(APPLY_COL_IGNORE_COUNT, ignoreCount + 1);
                    
                    // waitUnlocked blocks only on old platform versions, while the database is
                    // locked, before the update is issued.
                    waitUnlocked(db);
                    db.update(TABLE_APPLY, values, condition, null);
                    
                    // The returned object is patched to match what was just written, so the caller
                    // sees the ignored status and the new count without reloading.
                    apply.status = ignoreCount + 1;
                    apply.sex = STATUS_IGNORED;
                }
            }
            
            resultApplyList.add(apply);
            resultCursor.moveToNext();
        }

        resultCursor.close();
        return resultApplyList;
    }

    /**
     * Sets the status column of each row with uid aUid. Values other than the four STATUS_CODE
     * constants (1 to 4) are refused without touching the database and give false. It returns true
     * only when at least one row changed, so a uid with no row also gives false.
     */
    public boolean updateApplyStatus(int aUid, int aStatus) {
        boolean affected = false;

        if (aStatus == STATUS_CODE_NEW
                || aStatus == STATUS_CODE_IGNORED
                || aStatus == STATUS_CODE_REJECTED
                || aStatus == STATUS_CODE_PENDING) {
            SQLiteDatabase db = getWritableDb();
            String condition = "uid = " + aUid;

            ContentValues values = new ContentValues();
            values.put(APPLY_COL_STATUS, aStatus);

            waitUnlocked(db);
            int affectedCount = db.update(TABLE_APPLY, values, condition, null);
            affected = (affectedCount >= 1);
        }

        return affected;
    }

    /**
     * Inserts or updates the apply row for apply.uid. The row is written as pending with the
     * current time as modify_time. remark, note, icon and nickname are put only when
     * StringFormatUtil.isEmpty reports them non-empty, so an update keeps the old values of empty
     * fields.
     */
    public boolean saveApply(FriendInfo apply) {
        boolean saveApplyOk = true;

        SQLiteDatabase db = getReadableDb();
        String condition = "uid = " + apply.uid;
        Cursor resultCursor = db.query(TABLE_APPLY, null, condition,
                null, null, null, null);
        
        ContentValues values = new ContentValues();
        values.put(APPLY_COL_STATUS, STATUS_PENDING);
        values.put(APPLY_COL_MODIFY_TIME, System.currentTimeMillis());
        
        if (!StringFormatUtil.isEmpty(apply.remark)) {
            values.put(COL_MID, apply.remark);
        }
        if (!StringFormatUtil.isEmpty(apply.note)) {
            values.put(COL_CONTENT, apply.note);
        }
        if (!StringFormatUtil.isEmpty(apply.iconUrl)) {
            values.put(APPLY_COL_ICON_URL, apply.iconUrl);
        }
        if (!StringFormatUtil.isEmpty(apply.nickName)) {
            values.put(APPLY_COL_NICKNAME, apply.nickName);
        }
        values.put(APPLY_COL_UID, apply.uid);

        resultCursor.moveToFirst();
        // An existing row that is rejected makes the method return false and write nothing. Any
        // other existing status is overwritten, and with no row a new one is inserted.
        if (resultCursor.getCount() > 0) {
            int status = resultCursor.getInt(resultCursor.getColumnIndex(COL_STATUS));
            
            // user has rejected this apply, anything else is allowed
            if (status == STATUS_REJECTED) {
                saveApplyOk = false;
            } else {
                waitUnlocked(db);
                db.update(TABLE_APPLY, values, condition, null);
            }
        } else {
            waitUnlocked(db);
            db.insert(TABLE_APPLY, null, values);
        }

        resultCursor.close();
        return saveApplyOk;
    }

    @Override
    protected synchronized SQLiteDatabase getWritableDb() {
        return super.getWritableDb();
    }
}
