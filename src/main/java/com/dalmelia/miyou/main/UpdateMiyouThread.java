package com.dalmelia.miyou.main;

import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.SocialApi;

/**
 * Calls setFriendAlias with an id and remark on a worker thread and posts what 24. arg1 is 1 only
 * when the call returns true, and obj carries getErrmsg() in every case. arg2 is not set, so the
 * receiver gets no id back.
 */
class UpdateMiyouThread extends Thread {
	final MiyouRequestManager manager;
	private final int miyouId;
	private final String remark;

	UpdateMiyouThread(MiyouRequestManager manager, int miyouId, String remark) {
		this.manager = manager;
		this.miyouId = miyouId;
		this.remark = remark;
	}

	public void run() {
		Message message = manager.newMessage();
		message.what = 24;
		SocialApi api = new SocialApi(manager.context);
		try {
			message.arg1 = (api.setFriendAlias(miyouId, remark)) ? 1 : 0;
		} catch (ApiException e) {
			message.arg1 = 0;
			e.printStackTrace();
		}
		message.obj = api.getErrmsg();
		manager.handler.sendMessage(message);
	}
}
