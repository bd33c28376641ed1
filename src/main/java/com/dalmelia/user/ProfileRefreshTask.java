package com.dalmelia.user;

import android.content.Context;

import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.api.UserProfile;

/**
 * Reads the current user's profile from the server and keeps its head URL locally.
 */
class ProfileRefreshTask implements Runnable {

	private final Context context;

	ProfileRefreshTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		UserApi account = new UserApi(context);
		UserProfile profile = account.getUserInfo(account.getUserNumber());
		if (profile != null && profile.getSmallIcon() != null && profile.getSmallIcon().length() > 0) {
			new ProfileSettings(context).setHeadUrl(profile.getSmallIcon());
		}
	}
}
