/*
 * Toggles the activity's indicatorHeader between visible and invisible on each run, so repeated
 * posts make it blink.
 */
package com.dalmelia.mimo;

import android.view.View;

class BlinkRunnable implements Runnable
{
	final BlinkTimerTask timerTask;
	
	BlinkRunnable(BlinkTimerTask timerTask)
	{
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		if(timerTask.activity.indicatorHeader.isShown())
		{
			timerTask.activity.indicatorHeader.setVisibility(View.INVISIBLE);
		}
		else{
			timerTask.activity.indicatorHeader.setVisibility(View.VISIBLE);
		}
	}
}
