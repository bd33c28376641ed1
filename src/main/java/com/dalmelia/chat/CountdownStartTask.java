/*
 * Timer task that cancels any pending countdownTask and, if no playTask exists yet, schedules a
 * repeating CountdownTickTask on recordTimer. That task starts after one second and then fires
 * every second, with countdownSeconds reset to 10.
 */
package com.dalmelia.chat;

import java.util.TimerTask;

class CountdownStartTask extends TimerTask {

	final ChatActivity activity;

	CountdownStartTask(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public void run() {
		if (activity.countdownTask != null) {
			activity.countdownTask.cancel();
			activity.countdownTask = null;
		}

		if (activity.playTask == null) {
			activity.playTask = new CountdownTickTask(this);
			activity.countdownSeconds = 10;
			activity.recordTimer.schedule(activity.playTask, 1000, 1000);
		}
	}
}
