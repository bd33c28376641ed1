/*
 * While a start is pending, each run widens the indicator bar by two pixels and moves
 * indicatorHeader to the bar's end. Once the bar reaches the screen width, it stops recording.
 */
package com.dalmelia.mimo;

import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

class WidenRunnable implements Runnable
{
	final WidenTimerTask timerTask;
	
	WidenRunnable(WidenTimerTask timerTask)
	{
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		if(timerTask.activity.pendingStart)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timerTask.activity.indicatorBar.getLayoutParams();
			params.width += 2;
			timerTask.activity.indicatorBar.setLayoutParams(params);
			RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) timerTask.activity.indicatorHeader.getLayoutParams();
			// Setting the header's left margin to the bar width keeps the header at the bar's
			// growing edge.
			headerParams.leftMargin = (params.width);
			timerTask.activity.indicatorHeader.setLayoutParams(headerParams);
			
			// stop once the bar spans the whole screen width
			DisplayMetrics dm = timerTask.activity.getResources().getDisplayMetrics();
			if(params.width>=dm.widthPixels)
			{
				// Clearing pendingStart first stops later queued runs from widening the bar or
				// calling stopRecording again.
				timerTask.activity.pendingStart = false;
				timerTask.activity.stopRecording();
			}
		}
	}
}
