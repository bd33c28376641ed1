/*
 * When the animation it listens to ends, schedules the activity's showTipsTask on mainHandler to
 * run after 1300 milliseconds, unless the activity is already marked destroyed.
 */
package com.dalmelia.mimo;

import android.view.animation.Animation;

class PostDelayListener implements Animation.AnimationListener {
	final MimoActivity activity;

	PostDelayListener(MimoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (!activity.destroyed) {
			activity.mainHandler.postDelayed(activity.showTipsTask, 1300);
		}
	}
}
