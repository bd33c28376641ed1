/*
 * Each timer tick posts a CountdownTickRunnable to uiHandler, so showCountdown runs on that
 * handler's thread and not on the timer thread.
 */
package com.dalmelia.chat;

import java.util.TimerTask;

class CountdownTickTask extends TimerTask {

	final CountdownStartTask parentTask;

	CountdownTickTask(CountdownStartTask countdownTask) {
		parentTask = countdownTask;
	}

	@Override
	public void run() {
		parentTask.activity.uiHandler.post(new CountdownTickRunnable(this));
	}
}
