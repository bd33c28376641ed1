/*
 * Each timer tick posts a WidenRunnable to the activity's handler, which moves the layout changes
 * onto that handler's thread.
 */
package com.dalmelia.mimo;

import java.util.TimerTask;

class WidenTimerTask extends TimerTask
{
	final CreateMimoActivity activity;
	
	WidenTimerTask(CreateMimoActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new WidenRunnable(this));
	}
}
