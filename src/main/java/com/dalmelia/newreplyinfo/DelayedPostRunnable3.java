/*
 * Deferred task that sends a POST check for the stored pid and num through TopicGiveCheckTask, but
 * only while the activity still has a user dialog.
 */
package com.dalmelia.newreplyinfo;

import com.dalmelia.topicdetail.TopicGiveCheckTask;

class DelayedPostRunnable3 implements Runnable {
	final ActivityReplyinfoNew activity;
	private final int pid;
	private final int num;

	DelayedPostRunnable3(ActivityReplyinfoNew activity, int pid, int num) {
		this.activity = activity;
		this.pid = pid;
		this.num = num;
	}

	@Override
	public void run() {
		// Drops any other queued post of itself and clears the activity's delayedTask slot first,
		// so the activity sees no task pending.
		activity.handler.removeCallbacks(this);
		activity.delayedTask = null;
		if (activity.userDialog != null) {
			TopicGiveCheckTask getCheck = new TopicGiveCheckTask(activity.handler, activity, String.valueOf(pid), true, num);
			getCheck.execute("POST");
		}
	}
}
