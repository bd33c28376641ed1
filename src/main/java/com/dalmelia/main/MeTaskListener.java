/*
 * Task callback whose background step marks stickers as read through a StickerManager built on the
 * given activity, and always reports 0. Its result and progress hooks do nothing.
 */
package com.dalmelia.main;

import android.app.Activity;

import com.dalmelia.api.StickerManager;
import com.dalmelia.weimicreate.TaskCallback;

public class MeTaskListener implements TaskCallback {
	
	public MeTaskListener() {
	
	}

	@Override
	public int computeValue(Activity activity) {
		StickerManager manager = new StickerManager(activity);
		manager.markRead();
		return 0;
	}

	@Override
	public void onResult(int result, Activity activity) {
	}

	@Override
	public void onProgress(int result, Activity activity) {
	}


}
