/*
 * When its animation ends, sets the activity's video view to GONE; the activity is reached through
 * two parentTask links, the runnable and then its upload handler.
 */
package com.dalmelia.channel;

import android.view.View;
import android.view.animation.Animation;

class HideTitleAnimationListener implements Animation.AnimationListener {
	final TitleAnimationRunnable parentTask;
	HideTitleAnimationListener(TitleAnimationRunnable parentTask_) {
		parentTask = parentTask_;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Checked so the view is not touched after teardown.
		if(parentTask.parentTask.activity.destroyed)
			return;
		parentTask.parentTask.activity.videoView.setVisibility(View.GONE);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
