/*
 * Animation listener for the old page fragment. It sets the CommonUtils loading state while the
 * animation plays. At the end it clears the state and resets the fragment's animationStarted flag
 * to false.
 */
package com.dalmelia.topicdetail;

import android.view.animation.Animation;

import com.dalmelia.CommonUtils;

class OldAnimatingFlagClearListener implements Animation.AnimationListener {
	final PageViewFragmentold fragment;
    OldAnimatingFlagClearListener(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		CommonUtils.setLoading(false);
		fragment.animationStarted = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		CommonUtils.setLoading(true);
	}}
