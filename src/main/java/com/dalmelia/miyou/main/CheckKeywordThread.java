package com.dalmelia.miyou.main;

import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.SocialApi;

/**
 * Passes the keyword to userExists off the UI thread and posts what 31; arg1 is 1 only when userExists returns
 * true.
 */
class CheckKeywordThread extends Thread {
	final MiyouRequestManager manager;
	private final String keyword;

	CheckKeywordThread(MiyouRequestManager manager, String keyword) {
		this.manager = manager;
		this.keyword = keyword;
	}

	public void run() {
		Message message = manager.newMessage();
		message.what = 31;
		try {
			SocialApi api = new SocialApi(manager.context);
			message.arg1 = (api.userExists(keyword)) ? 1 : 0;
		} catch (ApiException e) {
			message.arg1 = 0;
			e.printStackTrace();
		}
		manager.handler.sendMessage(message);
	}
}
