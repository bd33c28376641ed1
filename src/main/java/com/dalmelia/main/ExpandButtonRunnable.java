package com.dalmelia.main;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grows expandView a step per run, then reveals the button that fits the SDK level and layout.
 */
class ExpandButtonRunnable implements Runnable {

	final MainActivityTab tab;
	
	
	ExpandButtonRunnable(MainActivityTab tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		tab.expandView.setVisibility(View.VISIBLE);
		if (tab.expandProgress >= 50) {
			// Stops reposting. The run that reaches 50 only resizes, and the following run shows
			// the button.
			tab.handler.removeCallbacks(this);
			// Below API 14 only the legacy button is used, whatever useNewLayout says.
			if (Build.VERSION.SDK_INT >= 14) {
				if (tab.useNewLayout) {
					tab.expandButton.setVisibility(View.VISIBLE);
					tab.expandButton.startAnimation(tab.expandAnim);
				}
				else {
					tab.expandButtonFallback.setVisibility(View.VISIBLE);
					tab.expandButtonFallback.startAnimation(tab.expandAnim);
				}
			}
			else {
				tab.expandButtonLegacy.setVisibility(View.VISIBLE);
				tab.expandButtonLegacy.startAnimation(tab.expandAnim);
			}
		} else {
			// grow the view by 5 steps every 30 ms until it reaches 50
			ViewGroup.LayoutParams lp = tab.expandView.getLayoutParams();
			tab.expandProgress += 5;
			if (tab.expandProgress >= 50) {
				tab.expandProgress = 50;
			}
			// Height in pixels is density times progress. At density 2.0 and progress 25 this
			// gives 50 px.
			lp.height = (int)(com.dalmelia.CommonUtils.getDensity() * tab.expandProgress);
			tab.expandView.setLayoutParams(lp);
			tab.handler.postDelayed(this, 30);
		}
	}
}
