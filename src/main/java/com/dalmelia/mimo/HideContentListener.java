/*
 * Hides tipsLayout once the animation it listens to ends, and skips that change after the activity
 * is marked destroyed; start and repeat events are ignored.
 */
package com.dalmelia.mimo;

import android.view.View;
import android.view.animation.Animation;

class HideContentListener implements Animation.AnimationListener {
	final MimoActivity activity;

	HideContentListener(MimoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!activity.destroyed) {
			activity.tipsLayout.setVisibility(View.GONE);
		}
	}
}
