/*
 * Task callback that logs the user out: it clears the stored login, then calls UserApi.logout, and
 * ignores progress and result.
 */
package com.dalmelia.api;

import android.app.Activity;

import com.dalmelia.weimicreate.TaskCallback;

class CreateCallbackAdapter implements TaskCallback {

	final LockScreen owner;

	public CreateCallbackAdapter(LockScreen owner) {
		this.owner = owner;
	}

	@Override
	public int computeValue(Activity activity) {
		UserApi userApi = new UserApi(activity);
		userApi.clearLogin();
		// 0 means logout returned true, and -1 means it returned false.
		return (userApi.logout()) ? 0 : -1;
	}

	@Override
	public void onProgress(int currentValue, Activity activity) {
	}

	@Override
	public void onResult(int result, Activity activity) {
	}

}
