/*
 * Plays a follow-up shrink on the target view each time the animation it listens to ends: both
 * scale axes jump to 1.6 and ease back to 1.0 together over 200 ms. The start, repeat and cancel
 * callbacks do nothing.
 */
package com.dalmelia.newreplyinfo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class PopBounceListener implements Animator.AnimatorListener {
	private final View target;
	final ReplyInfoAdapter owner;

	PopBounceListener(ReplyInfoAdapter owner, View target) {
		this.owner = owner;
		this.target = target;
	}

	public void onAnimationCancel(Animator animation) {

	}

	/**
	 * A new AnimatorSet is built on every end event, and a cancelled animation also reaches
	 * onAnimationEnd under the Animator contract, so the bounce runs after a cancel too.
	 */
	public void onAnimationEnd(Animator animation) {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(target, "scaleX",
				new float[] { 1.6F, 1.0F });
		ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(target, "scaleY",
				new float[] { 1.6F, 1.0F });
		animatorSet.setDuration(200L);
		animatorSet.playTogether(new Animator[] { scaleX2, scaleY2 });
		animatorSet.start();
	}

	public void onAnimationRepeat(Animator animation) {

	}

	public void onAnimationStart(Animator animation) {

	}
}
