/*
 * Sets uploadFailedLayout to GONE when the animation it listens to ends, whatever the activity's
 * state; start and repeat events are ignored.
 */
package com.dalmelia.mimo;

import android.view.View;
import android.view.animation.Animation;

class HideStatusListener implements Animation.AnimationListener {
	final MimoActivity activity;
	
	HideStatusListener(MimoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.uploadFailedLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
