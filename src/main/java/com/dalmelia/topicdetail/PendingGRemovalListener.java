/*
 * On a cancel callback, clears noticeDialog and removes the id from chatRequestIds, so a later
 * DelayedPostRunnable for that id sends nothing.
 */
package com.dalmelia.topicdetail;

class PendingGRemovalListener implements CancelListener {
	final ActivityReplyInfo activity;

	PendingGRemovalListener(ActivityReplyInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(int dialogId) {
		activity.noticeDialog = null;
		int index = activity.chatRequestIds.indexOf(dialogId);
		if (index != -1) {
			activity.chatRequestIds.remove(index);
		}
	}
}
