/*
 * Run once to fade in knowView, clickView and slideView together, all with the guide's shared
 * fadeIn animation.
 */
package com.dalmelia.topicdetail.guid;

import android.view.View;

class UpSlideGuidStarter implements Runnable {

  final ActivityUpSlideGuid guide;
  
  UpSlideGuidStarter(ActivityUpSlideGuid guid) {
    this.guide = guid;
  }

  @Override
  public void run() {
    // Drops any other queued posts of this runnable, so the reveal happens only once.
    guide.handler.removeCallbacks(this);
    guide.knowView.setVisibility(View.VISIBLE);
    guide.knowView.startAnimation(guide.fadeIn);
    guide.clickView.setVisibility(View.VISIBLE);
    guide.clickView.startAnimation(guide.fadeIn);
    guide.slideView.setVisibility(View.VISIBLE);
    guide.slideView.startAnimation(guide.fadeIn);
  }

}
