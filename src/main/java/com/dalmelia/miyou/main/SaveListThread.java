package com.dalmelia.miyou.main;

import com.dalmelia.api.FriendInfo;

import java.util.ArrayList;

/**
 * Saves a large FriendInfo list through saveApiFriends, with uid parsed as an int, off the handler
 * thread, then calls broadcastOldVersionDownloaded. MiyouHandler creates cache before it starts
 * this thread.
 */
class SaveListThread extends Thread {
	final MiyouHandler handler;
	private final ArrayList<FriendInfo> list;

	SaveListThread(MiyouHandler handler, ArrayList<FriendInfo> list) {
		this.handler = handler;
		this.list = list;
	}

	public void run() {
		handler.manager.cache.saveApiFriends(list, Integer.parseInt(handler.manager.uid));
		FriendBroadcasts.broadcastOldVersionDownloaded(handler.manager.context);
	}
}
