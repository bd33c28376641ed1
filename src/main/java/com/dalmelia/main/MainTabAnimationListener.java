package com.dalmelia.main;

import android.view.animation.Animation;

class MainTabAnimationListener implements Animation.AnimationListener {
	
	final MainActivityTab tab;
	
	
	MainTabAnimationListener(MainActivityTab tab) {
		this.tab = tab;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// createGuideVisible makes this one-shot. The remove-then-post pair leaves exactly one
		// expandRunnable queued, 10 ms out.
		if (tab.createGuideVisible == false) {
			tab.handler.removeCallbacks(tab.expandRunnable);
			tab.handler.postDelayed(tab.expandRunnable, 10);
			tab.createGuideVisible = true;
		}
	}
}
