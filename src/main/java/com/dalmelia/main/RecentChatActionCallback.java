/*
 * Answers a two-choice popup. Confirming empties the recent-chat ids and items, leaves only the
 * placeholder emptyChatItem so the list still has a row, then redraws and broadcasts a refresh.
 * Cancelling opens ActivityAddFriend.
 */
package com.dalmelia.main;

import android.content.Intent;

import com.dalmelia.miyou.main.ActivityAddFriend;
import com.dalmelia.miyou.main.PopupCallback;

class RecentChatActionCallback implements PopupCallback {

	final ChatFragmentNew fragment;
	
	RecentChatActionCallback(final ChatFragmentNew fragmentIn) {
		fragment = fragmentIn;
	}
	
	@Override
	public void onConfirm() {
		fragment.latestChatIds.clear();
		fragment.latestChatItems.clear();
		fragment.latestChatItems.add(fragment.emptyChatItem);
		fragment.latestChatAdapter.notifyDataSetChanged();
		fragment.sendRefreshBroadcast();
		com.c.a.e.e(fragment.getActivity(), "friends_record_clean");
	}

	@Override
	public void onCancel() {
		Intent intent = new Intent(fragment.getActivity(), ActivityAddFriend.class);
		fragment.getActivity().startActivity(intent);
	}
}
