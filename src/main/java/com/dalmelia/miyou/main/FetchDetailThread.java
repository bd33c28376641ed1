package com.dalmelia.miyou.main;

import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.SocialApi;

/**
 * Sends confirmFriend with an id and remark off the UI thread and posts what 21, with arg1 set to
 * 1 or 0 and the id in arg2.
 */
class FetchDetailThread extends Thread {
	final MiyouRequestManager manager;
	private final int miyouId;
	private final String remark;

	FetchDetailThread(MiyouRequestManager manager, int miyouId, String remark) {
		this.manager = manager;
		this.miyouId = miyouId;
		this.remark = remark;
	}

	public void run() {
		Message message = manager.newMessage();
		message.what = 21;
		SocialApi api = new SocialApi(manager.context);
		try {
			message.arg1 = (api.confirmFriend(miyouId, remark)) ? 1 : 0;
		} catch (ApiException e) {
			message.arg1 = 0;
			e.printStackTrace();
		}
		message.arg2 = miyouId;
		// getErrno is read whether or not the call failed, so obj is set on success too.
		message.obj = api.getErrno(); // error code
		manager.handler.sendMessage(message);
	}
}
