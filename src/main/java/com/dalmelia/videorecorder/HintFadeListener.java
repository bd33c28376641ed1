package com.dalmelia.videorecorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the hint text once it has faded out.
 */
class HintFadeListener extends AnimatorListenerAdapter {
	final VideoRecorder owner;

	HintFadeListener(VideoRecorder owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.indicatorText.setVisibility(View.INVISIBLE);
	}
}
