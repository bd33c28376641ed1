/*
 * When the backward animation ends, clears animating, snaps to the nearest head, steps
 * currentIndex back with wrap to the last head, and refreshes.
 */
package com.dalmelia.head;

import android.animation.Animator;

class PreviousHeadAnimatorListener implements Animator.AnimatorListener {

	final ChooseHeadActivity activity;

	PreviousHeadAnimatorListener(ChooseHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {

	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		this.activity.animating = false;
		this.activity.snapToNearestHead();
		this.activity.currentIndex--;
		// With 5 heads, index 0 becomes -1 and wraps to 4.
		if (this.activity.currentIndex < 0) {
			this.activity.currentIndex = this.activity.heads.size() - 1;
		}
		this.activity.refreshHeads();
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {

	}

	@Override
	public void onAnimationStart(Animator arg0) {

	}

}
