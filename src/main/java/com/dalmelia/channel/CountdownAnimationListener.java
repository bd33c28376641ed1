/*
 * When its animation ends, marks the top bar as shown and schedules showTopBarTask on the activity
 * handler, 5 s later when the top bar is pinned and 3 s otherwise. Does nothing once the activity
 * has been destroyed.
 */
package com.dalmelia.channel;

import android.view.animation.Animation;

class CountdownAnimationListener implements Animation.AnimationListener {
	final ChannelListActivity activity;
	CountdownAnimationListener(ChannelListActivity activity_) {
		activity = activity_;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if(activity.destroyed)
			return;
		activity.topBarShown = true;
		if(activity.topBarPinned) {
			activity.handler.postDelayed(activity.showTopBarTask, 5000);
		} else {
			activity.handler.postDelayed(activity.showTopBarTask, 3000);
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}

}
