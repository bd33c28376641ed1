/*
 * At the end of an animation, hides recordLayout and brings in uploadFailedLayout with the
 * animation given at construction.
 */
package com.dalmelia.mimo;

import android.view.View;
import android.view.animation.Animation;

class RecordSwitchListener implements Animation.AnimationListener {
	final MimoActivity activity;
	private final Animation nextAnimation;
	
	RecordSwitchListener(MimoActivity activity, Animation nextAnimation) {
		super();
		this.activity = activity;
		this.nextAnimation = nextAnimation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.recordLayout.setVisibility(View.GONE);
		
		// The layout is made visible before its animation starts, because an animation on a GONE
		// view is not shown.
		activity.uploadFailedLayout.setVisibility(View.VISIBLE);
		activity.uploadFailedLayout.startAnimation(nextAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
