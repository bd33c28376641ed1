/*
 * Grows lineGuid by 5 dp per run every 20 ms until growHeight reaches 50, then fades in
 * contentGuid and stops reposting. Unlike the flag-checking loops, it never reads or sets
 * guidShown or destroyed.
 */
package com.dalmelia.topicdetail.guid;

import android.view.View;
import android.view.ViewGroup;

import com.dalmelia.CommonUtils;

// Grows the guide line step by step, then fades in the guide content.
class UserCenterGuidStepper implements Runnable {

  final ActivityUserCenterGuid guide;

  UserCenterGuidStepper(ActivityUserCenterGuid guid) {
    this.guide = guid;
  }

  @Override
  public void run() {
    guide.lineGuid.setVisibility(View.VISIBLE);
    if (guide.growHeight >= 50) {
      guide.handler.removeCallbacks(this);
      guide.contentGuid.setVisibility(View.VISIBLE);
      guide.contentGuid.startAnimation(guide.fadeIn);
    } else {
      ViewGroup.LayoutParams params = guide.lineGuid.getLayoutParams();
      guide.growHeight += 5;
      // Starting from 0, ten steps of 5 land exactly on 50, about 200 ms.
      if (guide.growHeight >= 50) {
        guide.growHeight = 50;
      }
      // growHeight is in dp, so it is scaled by the screen density to get pixels.
      params.height = (int) (guide.growHeight * CommonUtils.getDensity());
      guide.lineGuid.setLayoutParams(params);
      guide.handler.postDelayed(this, 20);
    }
  }
}
