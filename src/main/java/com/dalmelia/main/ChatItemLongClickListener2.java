/*
 * Handles a long press on the friends list by offering a delete popup, but only for rows of view
 * type 14 whose userId parses as a positive integer.
 */
package com.dalmelia.main;

import android.view.View;
import android.widget.AdapterView;

import com.dalmelia.miliao.ChatMessage;

class ChatItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
	
	final ChatFragment fragment;
	
	ChatItemLongClickListener2(final ChatFragment fragmentIn) {
		fragment = fragmentIn;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions run one ahead of friendsItems, so position 0 and anything past the end are
		// skipped; for example, position 3 reads index 2.
		if (position >= 1 && position <= fragment.friendsItems.size()) {
			ChatMessage item = fragment.friendsItems.get(position - 1);
			if (item != null && item.viewType == 14) {
				int uid;
				try {
					uid = Integer.valueOf(item.userId);
					if (uid <= 0) {
						return true;
					}
				} catch (Exception e) {
					return true;
				}
				fragment.showDeletePopup(view, uid, true);
			}
		}
		// Every path returns true, so the long press is always consumed.
		return true;
	}
}
