/*
 * When its animation ends, schedules the activity's hideDelayTask 1.3 s later on the activity
 * handler, unless the activity has been destroyed. The start and repeat callbacks are empty.
 */
package com.dalmelia.channel;

import android.view.animation.Animation;

class DelayedStartAnimationListener implements Animation.AnimationListener {
	DelayedStartAnimationListener(
			ChannelListActivity activity_) {
		activity = activity_;
	}
	final ChannelListActivity activity;
	@Override
	public void onAnimationEnd(Animation animation) {
		if(activity.destroyed)
			return;
		activity.handler.postDelayed(activity.hideDelayTask, 1300);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
