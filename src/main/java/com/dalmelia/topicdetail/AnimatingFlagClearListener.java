/*
 * Animation listener for the page fragment. It sets the CommonUtils loading state while the
 * animation runs. When the animation ends, it clears that state and resets slideAnimating, which
 * PanelToggleListener checks before it accepts a tap.
 */
package com.dalmelia.topicdetail;

import android.view.animation.Animation;

import com.dalmelia.CommonUtils;

class AnimatingFlagClearListener implements Animation.AnimationListener {
	final PageViewFragment fragment;
    AnimatingFlagClearListener(PageViewFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		CommonUtils.setLoading(false);
		fragment.slideAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		CommonUtils.setLoading(true);
	}}
