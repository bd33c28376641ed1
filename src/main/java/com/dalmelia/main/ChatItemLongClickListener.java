/*
 * Long-pressing a chat row shows the fragment's delete popup for the message at pos - 1, but only
 * when that message is non-null and has viewType 11.
 */
package com.dalmelia.main;

import android.view.View;
import android.widget.AdapterView;

import com.dalmelia.miliao.ChatMessage;

class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final ChatFragment fragment;
	
	
	ChatItemLongClickListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int pos,
			long id) {
		// list positions are offset by one from the item list
		if (pos < 1 || pos > fragment.lastMiliaoItems.size()) {
			// Out-of-range rows, position 0 among them, still consume the long press so no click
			// follows.
			return true;
		}
		ChatMessage message = fragment.lastMiliaoItems.get(pos - 1);
		if (message != null) {
			if (message.viewType == 11) {
				fragment.showDeletePopup(view, message.messageId, false);
			}
		}
		return true;
	}
}
