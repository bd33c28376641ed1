/*
 * Shows the delete-chat dialog for a long-pressed recent-chat row, calling showDeleteChatDialog
 * first when no dialog exists yet.
 */
package com.dalmelia.main;

import android.view.View;
import android.widget.AdapterView;

import com.dalmelia.miyou.main.FriendExtraInfo;

class RecentChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final ChatFragmentNew fragment;
	
	RecentChatItemLongClickListener(final ChatFragmentNew fragmentIn) {
		fragment = fragmentIn; 
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 1 || position > fragment.latestChatItems.size()) {
			return false;
		}
		if (fragment.deleteDialog == null) {
			fragment.showDeleteChatDialog();
		}
		FriendExtraInfo friend = fragment.latestChatItems.get(position - 1);
		// The dialog gets the list index (position minus one), which is what
		// RecentChatDeleteCallback passes to latestChatItems.get.
		fragment.deleteDialog.show(view, friend.userId, position - 1);
		// Returning false leaves the press unconsumed, so the item click can still fire.
		return false;
	}
}
