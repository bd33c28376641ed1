/*
 * Fetches getFriendList on a worker thread and posts what 26, which MiyouHandler saves via
 * saveApiFriends. arg1 is set to 1 before the call and reset to 0 on ApiException, which leaves
 * obj unset.
 */
package com.dalmelia.miyou.main;

import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.SocialApi;

class LoadOtherListThread extends Thread {
	final MiyouRequestManager manager;

	LoadOtherListThread(MiyouRequestManager manager) {
		this.manager = manager;
	}

	public void run() {
		Message message = manager.newMessage();
		message.what = 26;
		SocialApi api = new SocialApi(manager.context);
		try {
			message.arg1 = 1;
			message.obj = api.getFriendList();
		} catch (ApiException e) {
			message.arg1 = 0;
			e.printStackTrace();
		}
		manager.handler.sendMessage(message);
	}
}
