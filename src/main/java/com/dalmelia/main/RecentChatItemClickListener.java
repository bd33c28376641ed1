/*
 * Opens ChatActivity for a tapped recent-chat row. It passes the row's extra, user id, nickname
 * and avatar, with a fixed tid of "0", and marks the chat read if it had unread messages.
 */
package com.dalmelia.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalmelia.chat.ChatActivity;
import com.dalmelia.miyou.main.FriendExtraInfo;

class RecentChatItemClickListener implements AdapterView.OnItemClickListener {

	final ChatFragmentNew fragment;
	
	RecentChatItemClickListener(final ChatFragmentNew fragmentIn) {
		fragment = fragmentIn;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions run one ahead of latestChatItems, so position 0 and positions past the end are
		// ignored; position 1 reads index 0.
		if (position < 1 || position > fragment.latestChatItems.size()) {
			return;
		}
		FriendExtraInfo item = fragment.latestChatItems.get(position - 1);
		// Rows with rowType 1 open nothing.
		if (item.rowType != 1) {
			Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
			intent.putExtra("bk_url", item.extra);
			intent.putExtra("tid", "0");
			intent.putExtra("uid", String.valueOf(item.userId));
			intent.putExtra("nick", item.nickname);
			intent.putExtra("icon_url", item.avatarUrl);
			// Starting through the fragment with request code 1000 delivers the activity's result
			// back to the fragment under that code.
			fragment.startActivityForResult(intent, 1000);
			
			// A positive unreadCount counts as unread: it is marked read in storage, zeroed locally and
			// redrawn before the broadcast.
			if (item.unreadCount > 0) {
				fragment.chatApi.markNoticeReadById(fragment.getActivity(), item.noticeId, item.userId);
				item.unreadCount = 0;
				fragment.latestChatAdapter.notifyDataSetChanged();
			}
			// The broadcast goes out for every opened row, read or unread.
			fragment.sendRefreshBroadcast();
			com.c.a.e.e(fragment.getActivity(), "friends_recent_chatpage_click");
		}
	}
}
