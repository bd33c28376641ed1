/*
 * Asks SocialApi for the friend count on a worker thread and posts what 27 to the manager's
 * handler: arg1 1 with the count in arg2, or arg1 0 if the call throws.
 */
package com.dalmelia.miyou.main;

import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.SocialApi;

class CountThread extends Thread {
	final MiyouRequestManager manager;

	CountThread(MiyouRequestManager manager) {
		this.manager = manager;
	}

	public void run() {
		Message message = manager.newMessage();
		message.what = 27;
		try {
			SocialApi api = new SocialApi(manager.context);
			message.arg1 = 1;
			message.arg2 = api.getFriendsNum();
		} catch (ApiException e) {
			message.arg1 = 0;
			e.printStackTrace();
		}
		manager.handler.sendMessage(message);
	}
}
