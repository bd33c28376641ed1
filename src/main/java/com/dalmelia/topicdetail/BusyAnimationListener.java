/*
 * Ties CommonUtils' app-wide loading flag to one animation: it is set on start and cleared on end,
 * and repeats change nothing, so the flag stays on while the animation runs.
 */
package com.dalmelia.topicdetail;

import android.view.animation.Animation;

import com.dalmelia.CommonUtils;

class BusyAnimationListener implements Animation.AnimationListener {
	final ActivityReplyInfo activity;

	BusyAnimationListener(ActivityReplyInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		CommonUtils.setLoading(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		CommonUtils.setLoading(false);
	}
}
