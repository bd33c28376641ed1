package com.dalmelia.miyou.main;

import android.os.Bundle;
import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.SocialApi;

/**
 * Sends applyFriend for one id off the UI thread and posts what 20 with arg1 set to 1 or 0, the id
 * in arg2 and getErrmsg() in obj. On failure it also attaches a Bundle whose "error_code" holds
 * getErrno().
 */
class MiyouQueryThread extends Thread {
	final MiyouRequestManager manager;
	private final int miyouId;

	MiyouQueryThread(MiyouRequestManager manager, int miyouId) {
		this.manager = manager;
		this.miyouId = miyouId;
	}

	public void run() {
		Message message = manager.newMessage();
		message.what = 20;
		SocialApi api = new SocialApi(manager.context);
		try {
			message.arg1 = (api.applyFriend(miyouId)) ? 1 : 0;
		} catch (ApiException e) {
			message.arg1 = 0;
			e.printStackTrace();
		}
		message.arg2 = miyouId;
		message.obj = api.getErrmsg();
		if (message.arg1 == 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("error_code", api.getErrno());
			message.setData(bundle);
		}
		manager.handler.sendMessage(message);
	}
}
