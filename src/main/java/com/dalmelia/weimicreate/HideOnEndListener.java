/*
 * Animator listener that acts only on the end event, making the image invisible once the animation
 * finishes.
 */
package com.dalmelia.weimicreate;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

class HideOnEndListener implements Animator.AnimatorListener {
	private final ImageView view;

	HideOnEndListener(ImageView view) {
		this.view = view;
	}

	/**
	 * A cancelled animator still reports its end afterwards, so the view is hidden then too.
	 */
	@Override
	public void onAnimationCancel(Animator arg0) {
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {

	}

	@Override
	public void onAnimationStart(Animator arg0) {

	}
}
