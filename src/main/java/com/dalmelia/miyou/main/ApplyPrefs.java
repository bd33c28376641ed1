/*
 * Stores two per-user values for friend applications, a count and a boolean flag, in the
 * preferences file friend_apply, opened with MODE_MULTI_PROCESS. Each key is the base key with the
 * uid string appended, so several users share one file without their values clashing.
 */
package com.dalmelia.miyou.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录friend_apply配置.
 */
public class ApplyPrefs {
	
	private final String PREF_NAME = "friend_apply";
	private final String KEY_APPLY_NUMBER = "apply_number";
	private final String KEY_APPLY_HANDLER = "apply_handler";
	
	private SharedPreferences prefs = null;
	
	private String uid;
	
	/**
	 * 按用户 uid 读写 friend_apply 配置
	 */
	public ApplyPrefs(Context context, String uid) {
		this.uid = uid;
		prefs = context.getSharedPreferences(PREF_NAME,Context.MODE_MULTI_PROCESS);
	}
	
	/**
	 * 返回 friend_apply's apply_number
	 */
	public int getApplyNumber(){
		// With uid "42" this reads key apply_number42. If that key was never written, the result
		// is 0.
		return prefs.getInt(KEY_APPLY_NUMBER+uid, 0);
	}
	
	/**
	 * 设置 friend_apply's apply_number
	 */
	public void setApplyNumber(int number){
		prefs.edit().putInt(KEY_APPLY_NUMBER+uid, number).commit();
	}
	
	/**
	 * 设置 friend_apply's apply_handler
	 */
	public void setApplyHandler(boolean handler){
		prefs.edit().putBoolean(KEY_APPLY_HANDLER+uid, handler).commit();
	}
	
	/**
	 * 返回 friend_apply's apply_handler
	 */
	public boolean isApplyHandler(){
		// Defaults to true when no value has been stored for this uid.
		return prefs.getBoolean(KEY_APPLY_HANDLER+uid, true);
	}
	
}
