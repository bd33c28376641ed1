/*
 * On each timer tick, posts a BlinkRunnable to the activity's handler, so the toggle runs on that
 * handler's thread.
 */
package com.dalmelia.mimo;

import java.util.TimerTask;

class BlinkTimerTask extends TimerTask {
	
	final CreateMimoActivity activity;
	
	BlinkTimerTask(CreateMimoActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new BlinkRunnable(this));
	}
}
