package com.dalmelia.miyou.main;

import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.SocialApi;

/**
 * Sends rejectFriend with an id and remark on a worker thread and posts what 22. arg1 is 1 only if
 * the call returns true and 0 on false or ApiException; arg2 is the id in either case.
 */
class DeleteRemarkThread extends Thread {
	final MiyouRequestManager manager;
	private final int miyouId;
	private final String remark;

	DeleteRemarkThread(MiyouRequestManager manager, int miyouId, String remark) {
		this.manager = manager;
		this.miyouId = miyouId;
		this.remark = remark;
	}

	public void run() {
		Message message = manager.newMessage();
		message.what = 22;
		try {
			SocialApi api = new SocialApi(manager.context);
			message.arg1 = (api.rejectFriend(miyouId, remark)) ? 1 : 0;
		} catch (ApiException e) {
			message.arg1 = 0;
			e.printStackTrace();
		}
		message.arg2 = miyouId;
		manager.handler.sendMessage(message);
	}
}
