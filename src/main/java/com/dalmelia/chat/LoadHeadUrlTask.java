package com.dalmelia.chat;

import android.app.Activity;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.weimicreate.TaskCallback;

/**
 * Fetches the peer's head URL and starts loading it. computeValue returns 1 on success and -1 if
 * loadHeadUrl throws.
 */
class LoadHeadUrlTask implements TaskCallback {
	
	final ChatActivity chatActivity;
	
	private String userId;
	private String headUrl;

	public LoadHeadUrlTask(ChatActivity chatActivity, String userId) {
		this.chatActivity = chatActivity;
		this.headUrl = "";
		this.userId = userId;
	}

	@Override
	public int computeValue(Activity activity) {
		ProfileSettings ps = new ProfileSettings(activity);
		try {
			headUrl = ps.loadHeadUrl(userId);
			return 1;
		} catch (Exception e) {
		}

		return -1;
	}

	@Override
	public void onResult(int state, Activity activity) {
		if (chatActivity.destroyed) return;
		if (state > 0) {
			// headUrl starts as "", so a failed fetch never reaches the loader.
			if (headUrl.length() > 0) {
				// Set before loading: ChatMessageHandler case 1100 matches the received headurl
				// against lastSendText to update the peer's avatar.
				chatActivity.lastSendText = headUrl;
				if (CommonUtils.getPictureLoader() != null) {
					CommonUtils.getPictureLoader().loadAsync(headUrl, chatActivity.uiHandler, null);
				}
			}
		}
	}

	@Override
	public void onProgress(int value, Activity activity) {
		if (chatActivity.destroyed) return;
	}
}
