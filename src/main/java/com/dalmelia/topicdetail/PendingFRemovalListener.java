/*
 * On a cancel callback, clears flowerDialog and removes the cancelled id from pendingFlowerIds; if
 * the id is not in the list, only flowerDialog changes.
 */
package com.dalmelia.topicdetail;

class PendingFRemovalListener implements CancelListener {
	final ActivityReplyInfo activity;

	PendingFRemovalListener(ActivityReplyInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(int dialogId) {
		activity.flowerDialog = null;
		int index = activity.pendingFlowerIds.indexOf(dialogId);
		if (index != -1) {
			activity.pendingFlowerIds.remove(index);
		}
	}
}
