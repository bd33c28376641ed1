package com.dalmelia.channel;

class AnimationStartRunnable implements Runnable {
	final ChannelListActivity activity;
	AnimationStartRunnable(ChannelListActivity activity_) {
		activity = activity_;
	}
	@Override
	public void run() {
		// Slides newDalmeliaTipsLayout up using the activity's shared animation.
		activity.newDalmeliaTipsLayout.startAnimation(activity.slideUpAnim);
	}	
}
