/*
 * Starts the one-time downloads of a user's friend lists, tracked by ChatUpdatePrefs flags. sync()
 * creates a shared MiyouHandler and MiyouRequestManager on first need and starts each list whose
 * flag is still unset, subject to the time check. MiyouHandler sets those flags and reads paused,
 * cache and uid back from this object.
 */
package com.dalmelia.miyou.main;

import android.content.Context;

public class MiyouManager {

	ChatUpdatePrefs store = null;
	private MiyouHandler handler = null;
	FriendDao cache = null;
	MiyouRequestManager requester = null;
	Context context = null;
	String uid = "";
	boolean paused = false;

	public MiyouManager(Context context, String uid) {
		this.context = context;
		this.uid = uid;
		store = new ChatUpdatePrefs(this.context, this.uid);
	}

	public void pause() {
		this.paused = true;
	}

	public void sync() {
		// the unverified list is only synced up to a fixed cutoff time
		if (!store.hasLoadedUnverify() && System.currentTimeMillis() <= 1441883542369L) {
			if (handler == null)
				handler = new MiyouHandler(this);
			if (requester == null)
				requester = new MiyouRequestManager(context, handler);
			requester.startSyncList();
		}
		if (!store.hasLoadedNewMiyou()) {
			if (handler == null)
				handler = new MiyouHandler(this);
			if (requester == null) {
				requester = new MiyouRequestManager(context, handler);
			}
			requester.startLoadList();
		}
	}
}
