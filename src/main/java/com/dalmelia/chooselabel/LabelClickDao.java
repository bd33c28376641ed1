/*
 * Records and reads which stickers in a label package were clicked, using the label_clicked table
 * in the per-label SQLite file that LabelDatabaseHelper opens. insertClick adds a row stamped with
 * the current time. hasClicked counts rows that match both ids. queryClickedLabels returns the
 * distinct package and image pairs. Each method takes the label id so the helper opens that
 * label's database.
 */
package com.dalmelia.chooselabel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class LabelClickDao {

	private static final String TABLE_LABEL_CLICKED = "label_clicked";

	private static final String COLUMN_ID = "id";

	private static final String COLUMN_PACKAGE_ID = "package_id";

	private static final String COLUMN_IMAGE_ID = "image_id";

	private static final String COLUMN_VIEW_TIME = "view_time";

	private static final int DB_VERSION = 100; 

	/**
	 * 根据标签包的ID查询包中点击过的表情
	 */
	public static List<LabelDatabaseBean> queryClickedLabels(int labelId , Context context) {
		SQLiteDatabase db = LabelDatabaseHelper.getReadableDatabase2(labelId , context);
		String sql = " SELECT "
				+ COLUMN_PACKAGE_ID + " , " + COLUMN_IMAGE_ID
				+ " FROM " + TABLE_LABEL_CLICKED;
		Cursor cursor = db.rawQuery(sql, null);
		// On an empty result isAfterLast is already true after moveToFirst, so the loop runs zero
		// times and an empty list is returned.
		cursor.moveToFirst();
		List<LabelDatabaseBean> lbls = new ArrayList<LabelDatabaseBean>();
		while (!cursor.isAfterLast()) {
			LabelDatabaseBean labelBean = new LabelDatabaseBean();
			labelBean.setImageId(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_ID)));
			labelBean.setPackageId(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_ID)));
			// Duplicates are recognised through LabelDatabaseBean.equals, which compares both ids,
			// so repeated clicks on one sticker appear once.
			if(!lbls.contains(labelBean)){
				lbls.add(labelBean);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return lbls;
	}

	/**
	 * insert click info
	 */
	public static boolean insertClick(int labelId , Context context,String packageId,String imageId){
		SQLiteDatabase db =  LabelDatabaseHelper.getWritableDatabase2(labelId , context);
		ContentValues v = new ContentValues();
		v.put(COLUMN_PACKAGE_ID, packageId);
		v.put(COLUMN_IMAGE_ID, imageId);
		v.put(COLUMN_VIEW_TIME, System.currentTimeMillis());
		// On API 15 and below the insert first polls every 20 ms until no thread holds the
		// database lock. Interruptions are swallowed and the wait continues.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			while (db.isDbLockedByOtherThreads()
					|| db.isDbLockedByCurrentThread()) {
				try {
					Thread.sleep(20);
				} catch (Throwable ex) {
				}
			}
		}
		long result  = db.insert(TABLE_LABEL_CLICKED, null, v); 
		// SQLiteDatabase.insert returns -1 on failure and otherwise the new row id.
		return result != -1;
	}

	/**
	 * determine whether clicked the label or not
	 */
	public static boolean hasClicked(int labelId , Context context,String packageId,String imageId){
		SQLiteDatabase db = LabelDatabaseHelper.getReadableDatabase2(labelId , context);
		// 参数为空时没有匹配的记录
		if (packageId == null || imageId == null) {
			return false;
		}
		String sql = " SELECT COUNT(*) AS t_count"
				+    " FROM " + TABLE_LABEL_CLICKED
				+  " WHERE " + COLUMN_PACKAGE_ID + " = ?"
				+ " AND " + COLUMN_IMAGE_ID + " = ?";
		// The ids are bound as query arguments, so quote characters in them do not change the SQL.
		Cursor cursor = db.rawQuery(sql, new String[] { packageId, imageId });
		cursor.moveToFirst();
		// COUNT(*) always yields exactly one row, so the first row can be read directly; a count
		// of 0 means the sticker was never clicked.
		int count = cursor.getInt(cursor.getColumnIndex("t_count"));
		cursor.close();
		return count > 0 ;
	}
}
