package com.dalmelia.head;

import android.animation.Animator;

/**
 * Listens to the first of the three slides of a "next" step in ChooseHeadActivity; the third
 * (NextHeadAnimatorListener) does the step's work.
 */
class FirstSlideListener implements Animator.AnimatorListener {

	final ChooseHeadActivity activity;

	FirstSlideListener(ChooseHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

}
