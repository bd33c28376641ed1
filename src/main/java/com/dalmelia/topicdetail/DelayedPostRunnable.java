/*
 * When run, it drops any copy of itself still queued on the activity's handler and clears
 * chatRunnable. It then starts a GiveFlowerTask for postId, but only if chatRequestIds still holds
 * that id.
 */
package com.dalmelia.topicdetail;

class DelayedPostRunnable implements Runnable {
	final ActivityReplyInfo activity;
    private final int postId;

    DelayedPostRunnable(ActivityReplyInfo activity, int postId) {
		this.activity = activity;
		this.postId = postId;
	}

	@Override
	public void run() {
		activity.handler.removeCallbacks(this);
		activity.chatRunnable = null;
		// An id that PendingGRemovalListener removed on cancel is skipped, so nothing is sent.
		if (activity.chatRequestIds.contains(postId)) {
			new GiveFlowerTask(activity.handler, activity, String.valueOf(postId)).execute(new String[] { "post" });
		}
	}
}
