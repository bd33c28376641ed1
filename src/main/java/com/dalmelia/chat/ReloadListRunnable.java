/*
 * Calls loadMoreMessages and then finishRefresh on the list, so the refresh indicator stops only
 * after loading returns.
 */
package com.dalmelia.chat;

class ReloadListRunnable implements Runnable {

	final ChatActivity activity;

	ReloadListRunnable(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public void run() {
		activity.loadMoreMessages();
		activity.chatListView.finishRefresh();
	}
}
