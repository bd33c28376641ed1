/*
 * When the watched animation ends, hides the image and starts a reset animator, so the view moves
 * back to its start while invisible and is ready for the next run.
 */
package com.dalmelia.weimicreate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

class HideAndResetListener extends AnimatorListenerAdapter {
	
	private final ImageView view;
	private final ObjectAnimator resetAnimator;

	HideAndResetListener(ImageView view, ObjectAnimator resetAnimator) {
		this.view = view;
		this.resetAnimator = resetAnimator;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		view.setVisibility(View.INVISIBLE);
		resetAnimator.start();
	}
}
