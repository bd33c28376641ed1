/*
 * Grows the guide line by reposting itself every 20 ms on the guide's handler, adding 3 to
 * heightRatio each step up to a cap of 50. It then shows guideContent with its fade-in animation.
 */
package com.dalmelia.chooselabel;

import android.view.View;
import android.view.ViewGroup;

import com.dalmelia.CommonUtils;

class GuideExpandRunnable implements Runnable {
	final ActivityLabelUserListGuide guide;
	
	GuideExpandRunnable(ActivityLabelUserListGuide guide) {
		this.guide = guide;
	}
	
	@Override
	public void run() {
		this.guide.guideLine.setVisibility(View.VISIBLE);
		if(this.guide.heightRatio >= 50) {
			this.guide.handler.removeCallbacks(this);
			this.guide.guideContent.setVisibility(View.VISIBLE);
			this.guide.guideContent.startAnimation(this.guide.fadeInAnim);
		} else {
			ViewGroup.LayoutParams params = this.guide.guideLine.getLayoutParams();
			this.guide.heightRatio += 3;
			// When the cap is reached here, one more post still happens, and the next run takes
			// the first branch and reveals the content.
			if(this.guide.heightRatio >= 50) {
				this.guide.heightRatio = 50;
			}
			
			// Height in pixels is density times ratio, e.g. ratio 50 at density 2.0 gives 100
			// pixels.
			params.height = (int)(CommonUtils.getDensity() * this.guide.heightRatio);
			this.guide.guideLine.setLayoutParams(params);
			this.guide.handler.postDelayed(this, 20L);
		}
	}
}
