/*
 * Runs on the UI handler's thread and asks the activity to redraw the countdown through
 * showCountdown.
 */
package com.dalmelia.chat;

class CountdownTickRunnable implements Runnable {

	final CountdownTickTask parentTask;

	CountdownTickRunnable(CountdownTickTask tickTask) {
		parentTask = tickTask;
	}

	@Override
	public void run() {
		parentTask.parentTask.activity.showCountdown();
	}
}
