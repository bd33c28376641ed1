package com.dalmelia.miyou.main;

import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.SocialApi;

/**
 * Fetches getFriends on a worker thread and posts what 25, which MiyouHandler saves via
 * saveMiyouBeans. arg1 is set to 1 before the call and reset to 0 on ApiException, which leaves
 * obj unset.
 */
class LoadMiyouListThread extends Thread {
	final MiyouRequestManager manager;

	LoadMiyouListThread(MiyouRequestManager manager) {
		this.manager = manager;
	}

	public void run() {
		Message message = manager.newMessage();
		message.what = 25;
		SocialApi api = new SocialApi(manager.context);
		try {
			message.arg1 = 1;
			message.obj = api.getFriends();
		} catch (ApiException e) {
			message.arg1 = 0;
			e.printStackTrace();
		}
		manager.handler.sendMessage(message);
	}
}
