/*
 * Makes the new-tips layout visible and then plays the slide-down animation on it; a layout left
 * gone would not show the animation.
 */
package com.dalmelia.channel;

import android.view.View;

class ShowAnimationRunnable implements Runnable {
	final ChannelListActivity activity;
	ShowAnimationRunnable(ChannelListActivity activity_) {
		activity = activity_;
	}
	@Override
	public void run() {
		activity.newDalmeliaTipsLayout.setVisibility(View.VISIBLE);
		activity.newDalmeliaTipsLayout.startAnimation(activity.slideDownAnim);
	}
}
