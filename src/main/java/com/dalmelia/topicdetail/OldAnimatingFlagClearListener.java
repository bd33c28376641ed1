package com.dalmelia.topicdetail;

import android.view.animation.Animation;

import com.dalmelia.CommonUtils;

/**
 * At the end it clears the loading flag and slideAnimating, marking the slide animation as
 * finished.
 */
class OldAnimatingFlagClearListener implements Animation.AnimationListener {
	final PageViewFragmentold fragment;
    OldAnimatingFlagClearListener(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		CommonUtils.setLoading(false);
		fragment.animationStarted = false;
	}

	@Override
	public void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
		CommonUtils.setLoading(true);
	}}
