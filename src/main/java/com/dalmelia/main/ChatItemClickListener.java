/*
 * Forwards a tap on a chat row to the fragment's openChat, passing the raw list position and
 * false.
 */
package com.dalmelia.main;

import android.view.View;
import android.widget.AdapterView;

class ChatItemClickListener implements AdapterView.OnItemClickListener {
	
	final ChatFragment fragment;
	
	
	ChatItemClickListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		fragment.openChat(pos, false);
	}
	
}
