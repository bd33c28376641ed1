package com.dalmelia.miyou.main;

import java.util.ArrayList;

/**
 * Saves a list of more than 10 entries for the current uid off the handler thread, then
 * broadcasts. manager.cache must already exist.
 */
class SaveListThread extends Thread {
	final MiyouHandler handler;
	private final ArrayList<MiyouBean> list;

	SaveListThread(MiyouHandler handler, ArrayList<MiyouBean> list) {
		this.handler = handler;
		this.list = list;
	}

	public void run() {
		handler.manager.cache.saveFriendsForUser(list, Integer.parseInt(handler.manager.uid));
		FriendBroadcasts.broadcastOldVersionDownloaded(handler.manager.context);
	}
}
