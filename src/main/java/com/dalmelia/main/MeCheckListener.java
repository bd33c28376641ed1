package com.dalmelia.main;

import android.app.Activity;

import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.TaskCallback;

class MeCheckListener implements TaskCallback {
	
	final MeFragment fragment;
	
	
	public MeCheckListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int computeValue(Activity activity) {
		UserApi api = new UserApi(activity);
		// logout() runs before clearLogin(). Returns 0 on success, otherwise -1, and login is
		// cleared either way.
		boolean b = api.logout();
		api.clearLogin();
		return b ? 0 : -1;
	}

	@Override
	public void onResult(int result, Activity activity) {
	}

	@Override
	public void onProgress(int result, Activity activity) {
	}

}
