package com.dalmelia.main;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grows the create guide's line a step per run, then reveals the guide content that fits the SDK
 * level and whether the base guide was seen.
 */
class ExpandButtonRunnable implements Runnable {

	final MainActivityTab tab;
	
	
	ExpandButtonRunnable(MainActivityTab tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		tab.guideLineView.setVisibility(View.VISIBLE);
		if (tab.guideProgress >= 50) {
			// Stops reposting. The run that reaches 50 only resizes, and the following run shows
			// the button.
			tab.handler.removeCallbacks(this);
			// Below API 14 only the lower-version guide is used, whatever hasCreateGuide says.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (!tab.hasCreateGuide) {
					tab.guideContentView.setVisibility(View.VISIBLE);
					tab.guideContentView.startAnimation(tab.guideFadeInAnim);
				}
				else {
					tab.guideContentUpdateView.setVisibility(View.VISIBLE);
					tab.guideContentUpdateView.startAnimation(tab.guideFadeInAnim);
				}
			}
			else {
				tab.guideContentLowerView.setVisibility(View.VISIBLE);
				tab.guideContentLowerView.startAnimation(tab.guideFadeInAnim);
			}
		} else {
			// grow the view by 5 steps every 30 ms until it reaches 50
			ViewGroup.LayoutParams lp = tab.guideLineView.getLayoutParams();
			tab.guideProgress += 5;
			if (tab.guideProgress >= 50) {
				tab.guideProgress = 50;
			}
			// Height in pixels is density times progress. At density 2.0 and progress 25 this
			// gives 50 px.
			lp.height = (int)(com.dalmelia.CommonUtils.getDensity() * tab.guideProgress);
			tab.guideLineView.setLayoutParams(lp);
			tab.handler.postDelayed(this, 30);
		}
	}
}
