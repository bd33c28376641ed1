/*
 * Runs a delayed GiveFlowerTask "post" request for one reply id. It first removes itself from
 * uiHandler and clears the activity's delayedPostTask reference, so the activity sees no task
 * pending.
 */
package com.dalmelia.mimo;

import com.dalmelia.topicdetail.GiveFlowerTask;

class DelayedReplyRunnable implements Runnable {
	final ActivityMimoDetail activity;
	private final int replyId;
	
	DelayedReplyRunnable(ActivityMimoDetail activity, int replyId) {
		super();
		this.activity = activity;
		this.replyId = replyId;
	}

	@Override
	public void run() {
		activity.uiHandler.removeCallbacks(this);
		activity.delayedPostTask = null;
		// The request is skipped when topicItem is null, but the task reference has already been
		// cleared.
		if (activity.topicItem != null){
			GiveFlowerTask giveTask = new GiveFlowerTask(activity.uiHandler, activity, String.valueOf(replyId));
			giveTask.execute("post");
		}
	}
}
