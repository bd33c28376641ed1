/*
 * Starts the translation and alpha animators together when the watched animation ends, so a second
 * stage follows the first; PinAnimator chains its fade-in this way.
 */
package com.dalmelia.weimicreate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class ChainStartListener extends AnimatorListenerAdapter {
	
	private final ObjectAnimator alphaAnimator;
	private final ObjectAnimator yAnimator;
	
	ChainStartListener(ObjectAnimator yAnimator, ObjectAnimator alphaAnimator) {
		this.yAnimator = yAnimator;
		this.alphaAnimator = alphaAnimator;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		yAnimator.start();
		alphaAnimator.start();
	}
}
