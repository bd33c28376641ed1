/*
 * Task callback whose background step logs the user out through UserApi and reports 0 on success
 * or -1 otherwise. Its result and progress hooks do nothing.
 */
package com.dalmelia.main;

import android.app.Activity;

import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.TaskCallback;

class MeCheckOrderListener implements TaskCallback {
	
	final MeFragment fragment;
	
	
	public MeCheckOrderListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int computeValue(Activity activity) {
		// A fresh UserApi is built on the activity the task passes in.
		UserApi api = new UserApi(activity);
		// Order is the reverse of MeCheckListener: login is cleared before logout() runs.
		api.clearLogin();
		boolean b = api.logout();
		return b ? 0 : -1;
	}

	@Override
	public void onResult(int result, Activity activity) {
	}

	@Override
	public void onProgress(int result, Activity activity) {
	}

}
