package com.dalmelia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmelia.DalmeliaConstants;

/**
 * Reloads the chat tab's lists when chats, friends, the blacklist or friend applications change:
 * a chat refresh reloads the recent chats, the other actions the friends list and the red dot.
 */
class ChatFragmentNewReceiver extends BroadcastReceiver {
	final ChatFragmentNew fragment;

	ChatFragmentNewReceiver(ChatFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DalmeliaConstants.chatRefreshAction.equals(intent.getAction())) {
			fragment.loadChatPage(1);
		} else {
			fragment.loadChatsAsync(false);
			fragment.updateRedDot();
		}
	}
}
