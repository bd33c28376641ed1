/*
 * Reads the stored friend items off the UI thread and hands them to the fragment's handler as
 * message 28. arg1 carries the refresh flag that FriendListHandler checks.
 */
package com.dalmelia.main;

import android.os.Message;

import com.dalmelia.miyou.main.ItemDataMiyou;

import java.util.List;

class LoadFriendsThread extends Thread {
	
	final ChatFragmentNew fragment;
	
	private final boolean refresh;
	
	LoadFriendsThread(final ChatFragmentNew fragmentIn, final boolean refresh) {
		super();
		fragment = fragmentIn;
		this.refresh = refresh;
	}
	
	@Override
	public void run() {
		// The store read runs on this worker thread; the items are applied to the UI only in the
		// handler.
		List<ItemDataMiyou> beans = fragment.store.listMiyouItems();
		Message message = fragment.handler.obtainMessage();
		if (message == null) {
			message = new Message();
		}
		message.what = 28;
		message.obj = beans;
		message.arg1 = refresh ? 1 : 0;
		fragment.handler.sendMessage(message);
	}
}
