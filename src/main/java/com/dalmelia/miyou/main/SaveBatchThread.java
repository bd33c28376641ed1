package com.dalmelia.miyou.main;

import java.util.ArrayList;

/**
 * Saves a large MiyouBean list to the manager's FriendDao off the handler thread, then calls
 * broadcastNewVersionReinstalled; cache must already exist.
 */
class SaveBatchThread extends Thread {
	final MiyouHandler handler;
	private final ArrayList<MiyouBean> list;

	SaveBatchThread(MiyouHandler handler, ArrayList<MiyouBean> list) {
		this.handler = handler;
		this.list = list;
	}

	public void run() {
		handler.manager.cache.saveMiyouBeans(list);
		FriendBroadcasts.broadcastNewVersionReinstalled(handler.manager.context);
	}
}
