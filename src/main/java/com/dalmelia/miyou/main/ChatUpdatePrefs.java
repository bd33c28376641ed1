/*
 * Keeps two per-user flags in the private preferences file chat_update: whether the unverified
 * friends list has been loaded, and whether the new miyou list has been loaded. Each key is its
 * prefix followed by the uid. The setters can only turn a flag on.
 */
package com.dalmelia.miyou.main;

import android.content.Context;
import android.content.SharedPreferences;

public class ChatUpdatePrefs {
	public final String PREF_NAME = "chat_update";
	public final String KEY_UNVERIFY_LOADED = "has_get_unverify_friends_list_";
	public final String KEY_NEW_MIYOU_LOADED = "has_get_new_miyou_list_";
	private SharedPreferences prefs = null;

	public String uid = "";

	public ChatUpdatePrefs(Context context, String uid) {
		this.uid = uid;
		prefs = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
	}

	/**
	 * get hasLoadedUnverify
	 */
	public boolean hasLoadedUnverify(){
		return prefs.getBoolean(KEY_UNVERIFY_LOADED+uid, false);
	}

	/**
	 * set hasLoadedUnverify
	 */
	public void setLoadedUnverify(){
		// commit() writes synchronously. Nothing in this class sets the flag back to false, so
		// once set it stays true for this uid.
		prefs.edit().putBoolean(KEY_UNVERIFY_LOADED+uid, true).commit();
	}

	public boolean hasLoadedNewMiyou(){
		return prefs.getBoolean(KEY_NEW_MIYOU_LOADED+uid, false);
	}

	public void setLoadedNewMiyou(){
		prefs.edit().putBoolean(KEY_NEW_MIYOU_LOADED+uid, true).commit();
	}

}
