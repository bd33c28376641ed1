package com.dalmelia;

import android.app.Activity;

import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.TaskCallback;

class MenuPluginCallback implements TaskCallback {

	public MenuPluginCallback(MenuActivity menuActivity) {
		this.menuActivity = menuActivity;
	}

	final MenuActivity menuActivity;
	
	@Override
	public void onResult(int resultCode, Activity activity) {

	}

	@Override
	public int computeValue(Activity activity) {
		// Login is cleared before logout runs; the result is 0 when logout returns true and
		// -1 when it returns false.
		UserApi api = new UserApi(activity);
		api.clearLogin();
		return api.logout() ? 0 : -1;
	}

	@Override
	public void onProgress(int value, Activity activity) {

	}
	
}
