/*
 * When the forward animation ends, clears animating, snaps to the nearest head, advances
 * currentIndex with wrap to 0, and refreshes ChooseHeadActivity.
 */
package com.dalmelia.head;

import android.animation.Animator;

class NextHeadAnimatorListener implements Animator.AnimatorListener {

	final ChooseHeadActivity activity;

	NextHeadAnimatorListener(ChooseHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {

	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		this.activity.animating = false;
		this.activity.snapToNearestHead();
		this.activity.currentIndex++;
		// With 5 heads, index 4 becomes 5 and wraps to 0.
		if (this.activity.currentIndex >= this.activity.heads.size()) {
			this.activity.currentIndex = 0;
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
