/*
 * Forwards upload events to MimoActivity: progress results go to updateItemProgress and errors to
 * updateItemStatus, each with its task id. State changes and object results are ignored.
 */
package com.dalmelia.mimo;

import com.dalmelia.weimicreate.EventListener;

class UploadProgressListener implements EventListener {
	final MimoActivity activity;
	
	UploadProgressListener(MimoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int result) {
	}

	@Override
	public void onResult(int progress, int taskId) {
		activity.updateItemProgress(progress, taskId);
	}

	@Override
	public void onObjectResult(int result, int id, Object obj) {
	}

	@Override
	public void onError(int error, int taskId) {
		activity.updateItemStatus(error, taskId);
	}
}
