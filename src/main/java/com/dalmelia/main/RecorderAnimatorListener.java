package com.dalmelia.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Intent;

import com.dalmelia.videorecorder.VideoRecorder;

/**
 * Listens to an animation on the main tab. On end it opens VideoRecorder, and on end or cancel it
 * removes the video tips mask and image from the root layout and starts the stored AnimatorSet.
 */
class RecorderAnimatorListener implements Animator.AnimatorListener {
	
	final MainActivityTab tab;
	
	private final AnimatorSet animatorSet;
	
	
	RecorderAnimatorListener(MainActivityTab tab, AnimatorSet set) {
		this.tab = tab;
		this.animatorSet = set;
	}
	

	@Override
	public void onAnimationCancel(Animator target) {
		// Cancel does the same cleanup as end but does not open the recorder. Neither does
		// anything once the tab is destroyed.
		if (tab.destroyed == false) {
			tab.rootLayout.removeView(tab.videoTipsMask);
			tab.rootLayout.removeView(tab.videoTipsImage);
			animatorSet.start();
		}
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (tab.destroyed == false) {
			Intent intent = new Intent(tab, VideoRecorder.class);
			tab.startActivity(intent);
			tab.rootLayout.removeView(tab.videoTipsMask);
			tab.rootLayout.removeView(tab.videoTipsImage);
			animatorSet.start();
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
	
}
