package com.dalmelia.main;

import com.dalmelia.miyou.main.FriendExtraInfo;
import com.dalmelia.miyou.main.OnDeleteListener;

class RecentChatDeleteCallback implements OnDeleteListener {

	final ChatFragmentNew fragment;
	
	RecentChatDeleteCallback(final ChatFragmentNew fragmentIn) {
		fragment = fragmentIn;
	}
	
	@Override
	public void onChatDelete(int friendId, int position) {
		// position is a latestChatItems index, already shifted down by one in the long-click
		// listener.
		FriendExtraInfo chatItem = fragment.latestChatItems.get(position);
		// The stored chat is deleted by the partner's id (userId); local lists change only if at
		// least one row was removed.
		if (chatItem != null && fragment.historyApi.deleteNoticeByRelate(fragment.getActivity(), chatItem.userId) > 0) {
			synchronized (fragment.latestChatItems) {
				fragment.latestChatItems.remove(chatItem);
				// An emptied list gets the placeholder item, so the adapter always has a row.
				if (fragment.latestChatItems.size() == 0) {
					fragment.latestChatItems.add(fragment.emptyChatItem);
				}
			}
			fragment.latestChatAdapter.notifyDataSetChanged();
			// remove its id, kept in step with latestChatItems
			for (int i = 0; i < fragment.latestChatIds.size(); i++) {
				if (fragment.latestChatIds.get(i) == friendId) {
					synchronized (fragment.latestChatIds) {
						fragment.latestChatIds.remove(i);
					}
				}
			}
		}
		// Broadcasts even when nothing was deleted.
		fragment.sendRefreshBroadcast();
	}
	
	@Override
	public void onUnverifyDelete(int friendId, int position) {
	}

}
