package com.dalmelia.head;

import android.animation.Animator;

/**
 * Listens to the second of the three slides of a "next" step in ChooseHeadActivity; the third
 * (NextHeadAnimatorListener) does the step's work.
 */
class SecondSlideListener implements Animator.AnimatorListener {

	final ChooseHeadActivity activity;

	SecondSlideListener(ChooseHeadActivity activity) {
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
