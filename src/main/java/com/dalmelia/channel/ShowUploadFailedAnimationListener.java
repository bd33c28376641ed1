/*
 * Chains two animations: when the first ends, swaps the video view for the upload-failed view and
 * starts the stored animation on it. Skipped once the activity is destroyed.
 */
package com.dalmelia.channel;

import android.view.View;
import android.view.animation.Animation;

class ShowUploadFailedAnimationListener implements Animation.AnimationListener {
	final ChannelListActivity activity;
	/**
	 * The animation played on the failed view; the argument to onAnimationEnd is the one that just
	 * finished.
	 */
	private final Animation animation;
	ShowUploadFailedAnimationListener(ChannelListActivity activity_, Animation animation_) {
		activity = activity_;
		animation = animation_;
	}
	@Override
	public void onAnimationEnd(Animation endedAnimation) {
		if(activity.destroyed)
			return;
		activity.videoView.setVisibility(View.GONE);
		activity.uploadFailedView.setVisibility(View.VISIBLE);
		activity.uploadFailedView.startAnimation(animation);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
