/*
 * When the animator it listens to ends or is cancelled, removes the mask and tips image from the
 * activity's root layout and then starts a second animator set. A normal end also starts the video
 * recorder first. Neither path runs once the activity is destroyed.
 */
package com.dalmelia.channel;

import android.animation.Animator;
import android.animation.AnimatorSet;

class AnimatorCleanupListener implements Animator.AnimatorListener {
	final ChannelListActivity activity;
	/**
	 * The set started after cleanup; a different object from the animator whose events arrive
	 * here.
	 */
	private final AnimatorSet animatorSet;
	AnimatorCleanupListener(ChannelListActivity activity_,AnimatorSet animatorSet_) {
		activity = activity_;
		animatorSet = animatorSet_;
	}
	@Override
	public void onAnimationCancel(Animator animation) {
		if(activity.destroyed)
			return;
		activity.rootLayout.removeView(activity.maskView);
		activity.rootLayout.removeView(activity.tipsImage);
		animatorSet.start();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if(activity.destroyed)
			return;
		activity.startVideoRecorder();
		activity.rootLayout.removeView(activity.maskView);
		activity.rootLayout.removeView(activity.tipsImage);
		animatorSet.start();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {}

	@Override
	public void onAnimationStart(Animator animation) {}
}
