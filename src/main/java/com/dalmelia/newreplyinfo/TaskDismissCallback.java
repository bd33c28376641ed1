/*
 * On task cancel, clears the activity's userDialog, which DelayedPostRunnable3 checks before
 * sending its POST.
 */
package com.dalmelia.newreplyinfo;

import com.dalmelia.topicdetail.CancelListener;

class TaskDismissCallback implements CancelListener {
	final ActivityReplyinfoNew activity;

	TaskDismissCallback(ActivityReplyinfoNew activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(int task) {
		this.activity.userDialog = null;
	}

}
