/*
 * Sets the upload-failed view to GONE once its animation ends, so it no longer takes layout space;
 * skipped once the activity is destroyed.
 */
package com.dalmelia.channel;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final ChannelListActivity activity;
	HideAnimationListener(ChannelListActivity activity_) {
		activity = activity_;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if(!activity.destroyed) {
			activity.uploadFailedView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
