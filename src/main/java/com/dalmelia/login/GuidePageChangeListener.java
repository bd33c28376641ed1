/*
 * Keeps NewGuideActivity's page indicator and startPosition in step with the selected page.
 */
package com.dalmelia.login;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final NewGuideActivity activity;

  GuidePageChangeListener(NewGuideActivity activity)
  {
    this.activity = activity;
  }

  public void onPageScrollStateChanged(int state)
  {
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  public void onPageSelected(int position)
  {
    // Wraps the position into guideImages, so that list must be non-empty; e.g. position 5 with
    // four images shows index 1 and sets startPosition to 6.
    this.activity.indicator.setCurrentAndCount(position % this.activity.guideImages.size(), 4);
    this.activity.startPosition = (position + 1);
  }
}
