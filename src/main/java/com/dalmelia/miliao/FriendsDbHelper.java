/*
 * SQLiteOpenHelper for the shared remindme_userpublish database at version 102, bound to one
 * per-mobile friends table. onCreate runs only when the database file is new. onOpen, which runs
 * on every open, therefore creates the table for a mobile seen for the first time and adds the
 * iconurl column to a table that lacks it.
 */
package com.dalmelia.miliao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FriendsDbHelper extends SQLiteOpenHelper {

	String tableName;
	
	public FriendsDbHelper(Context context, String mobile) {
		super(context, "remindme_userpublish", null,102);
		tableName = "user_friends_" +  mobile;
	}

	private boolean hasColumn(SQLiteDatabase db, String tableName, String column){
		boolean ret = false;
		Cursor c = null;  
		try {  
			// LIMIT 0 returns no rows but still reports the table's column names, which is all
			// getColumnIndex needs; a missing table throws and yields false.
			String sql = "SELECT * FROM " + tableName + " LIMIT 0";  
			c = db.rawQuery(sql, null);  
			int idx = c.getColumnIndex(column);
			if (idx != -1){
				ret = true;  
			}  
		}catch(Exception e){  
		}  
		finally{        
			if (c != null && c.isClosed() == false){        //关闭游标
				c.close();  
				c = null;  
			}  
		}
		return ret;  
	}
	
	public boolean tableExists(String tableName, SQLiteDatabase db) {
		boolean isExist = false;  
		if (tableName==null) {  
			return false;  
		}   
		try {  
			//判断表是否存在的查询语句为  
			String question = "select count(*) as c from sqlite_master where type ='table' and name =?";  
			Cursor cursor = db.rawQuery(question, new String[]{tableName.trim()});  
			if(cursor.moveToNext()){  
				int count = cursor.getInt(0);  
				if(count>0){  
					isExist = true;  
				}  
			}  
			cursor.close();  
		} 
		catch (Exception e) {  
		}
		return  isExist;  
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only this helper's mobile table is created here; tables for other mobiles are created
		// later by onOpen.
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName
				+ "( _id integer primary key autoincrement,"
				+"uid    integer,"
				+"modifytime long,"
				+"nickname  varchar,"
				+"iconurl varchar)";
		db.execSQL(sql);
		db.setVersion(102);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (!tableExists(tableName, db)){
			String sql = "CREATE TABLE IF NOT EXISTS " + tableName
					+ "( _id integer primary key autoincrement,"
					+"uid    integer,"
					+"modifytime long,"
					+"nickname  varchar,"
					+"iconurl varchar)";
			db.execSQL(sql);
			db.setVersion(102);
		}else{
			// A table lacking iconurl gets the column added in place, keeping existing rows, so
			// the DAO's reads of iconurl find it.
			if (!hasColumn(db, tableName, "iconurl")){
				String sql = "alter table " + tableName+"  add  iconurl varchar(256)";
				db.execSQL(sql);
				db.setVersion(102);
			}
		}
	}
}
