package com.dalmelia.miyou.main;

import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.SocialApi;

/**
 * Calls deleteFriend for one id on a worker thread and posts what 23. arg1 is 1 on success and 0
 * on a false result or ApiException, and arg2 carries the id either way.
 */
class DeleteMiyouThread extends Thread {
	final MiyouRequestManager manager;
	private final int miyouId;

	DeleteMiyouThread(MiyouRequestManager manager, int miyouId) {
		this.manager = manager;
		this.miyouId = miyouId;
	}

	public void run() {
		Message message = manager.newMessage();
		message.what = 23;
		try {
			message.arg1 = (new SocialApi(manager.context)
					.deleteFriend(miyouId)) ? 1 : 0;
		} catch (ApiException e) {
			message.arg1 = 0;
			e.printStackTrace();
		}
		message.arg2 = miyouId;
		manager.handler.sendMessage(message);
	}
}
