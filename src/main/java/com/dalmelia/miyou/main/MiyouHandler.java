package com.dalmelia.miyou.main;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Receives list results (what 25 and 26) and, unless the manager is paused, either requests the
 * list again after a failure or saves it into the manager's FriendDao. It sets the matching
 * ChatUpdatePrefs flag on any success, even for an empty list. It creates the FriendDao and the
 * MiyouRequestManager on demand, and hands lists of more than 10 entries to a save thread so the
 * handler's thread is not held up.
 */
public class MiyouHandler extends Handler {
	final MiyouManager manager;

	protected MiyouHandler(MiyouManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The check runs for each message, so results that arrive after pause() are dropped,
		// including failures that would otherwise trigger another request.
		if (!manager.paused) {
			boolean isSuccess = false;
			switch (msg.what) {

			// Get Miyou List
			case 25:
				isSuccess = (msg.arg1 == 1);
				if (!isSuccess) {
					if (manager.requester == null)
						manager.requester = new MiyouRequestManager(manager.context, this);
					manager.requester.startLoadList();
				} else {
					manager.store.setLoadedNewMiyou();
					ArrayList<MiyouBean> list = (ArrayList<MiyouBean>) msg.obj;
					if (list != null && list.size() != 0) {
						// The FriendDao is keyed by uid parsed as an int, so a non-numeric uid
						// throws NumberFormatException here.
						if (manager.cache == null)
							manager.cache = new FriendDao(Integer.parseInt(manager.uid), manager.context);
						// larger lists are saved on a background thread
						if (list.size() <= 10) {
							manager.cache.saveMiyouBeans(list);
							FriendBroadcasts.broadcastNewVersionReinstalled(manager.context);
						} else {
							new SaveBatchThread(this, list).start();
						}
					}
				}
				break;

			// Get Other List
			case 26:
				isSuccess = (msg.arg1 == 1);
				if (!isSuccess) {
					if (manager.requester == null)
						manager.requester = new MiyouRequestManager(manager.context, this);
					manager.requester.startSyncList();
				} else {
					manager.store.setLoadedUnverify();
					ArrayList<com.dalmelia.api.FriendInfo> list = (ArrayList<com.dalmelia.api.FriendInfo>) msg.obj;
					if (list != null && list.size() != 0) {
						if (manager.cache == null) {
							manager.cache = new FriendDao(Integer.parseInt(manager.uid), manager.context);
						}
						if (list.size() <= 10) {
							manager.cache.saveApiFriends(list, Integer.parseInt(manager.uid));
							FriendBroadcasts.broadcastOldVersionDownloaded(manager.context);
						} else {
							new SaveListThread(this, list).start();
						}
					}
				}
				break;

			default:
				break;
			}
		}
	}
}
