/*
 * Grows lineGuid by 3 dp per run and reposts itself every 20 ms until growHeight reaches 50. The
 * next run then shows contentGuid with fadeIn and sets guidShown. All of this state lives on the
 * guide activity.
 */
package com.dalmelia.topicdetail.guid;

import android.view.View;
import android.view.ViewGroup;

import com.dalmelia.CommonUtils;

// Grows the guide line step by step, then fades in the guide content.
class LocationGuidStepper implements Runnable {

  final ActivityLocationGuid guide;

  LocationGuidStepper(ActivityLocationGuid activity) {
    this.guide = activity;
  }

  @Override
  public void run() {
    // The check comes before lineGuid is made visible, so a finished or destroyed guide does not
    // reveal the line again.
    if (guide.guidShown||guide.destroyed) {
      guide.handler.removeCallbacks(this);
      return;
    }
    guide.lineGuid.setVisibility(View.VISIBLE);
    if (guide.growHeight >= 50) {
      guide.handler.removeCallbacks(this);
      guide.contentGuid.setVisibility(View.VISIBLE);
      guide.contentGuid.startAnimation(guide.fadeIn);
      guide.guidShown = true;
    } else {
      ViewGroup.LayoutParams params = guide.lineGuid.getLayoutParams();
      guide.growHeight += 3;
      // Clamps the overshoot: starting from 0, the 17th step gives 51, which is stored as 50.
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
