/*
 * Tells a short press from a long one: a down records the time and schedules dismissTask after 500
 * ms. On up or cancel, a set loaded flag is only cleared; otherwise the task is cancelled, a press
 * under 500 ms ending in up trims the cache and starts creation, and a longer press plays the
 * guide animation.
 */
package com.dalmelia.channel;

import android.view.MotionEvent;
import android.view.View;

import com.dalmelia.CommonUtils;

class RecordTouchListener implements View.OnTouchListener {
	final ChannelListActivity activity;
	private long lastDownTime;
	RecordTouchListener(ChannelListActivity activity_) {
		activity = activity_;
		lastDownTime = 0;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			lastDownTime = System.currentTimeMillis();
			activity.mainHandler.postDelayed(
					activity.dismissTask, 500);
			// Returning true on down is needed for this view to receive the move and up events
			// that follow.
			return true;
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
				
		} else if(event.getAction() == MotionEvent.ACTION_UP || 
				event.getAction() == MotionEvent.ACTION_CANCEL) {
			if(activity.loaded) {
				activity.loaded = false;
			} else {
				activity.mainHandler.removeCallbacks(activity.dismissTask);
				if(System.currentTimeMillis()-lastDownTime < 500) {
					if(event.getAction() == MotionEvent.ACTION_UP) {
						CommonUtils.trimCache();
						activity.startDalmeliaCreate();
					}
				} else {
					activity.playGuideAnimation();
				}				
			}
		}
		return false;
	}
}
