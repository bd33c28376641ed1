package com.dalmelia.login;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final NewGuideActivity activity;

  GuidePageChangeListener(NewGuideActivity paramNewGuideActivity)
  {
    this.activity = paramNewGuideActivity;
  }

  public void onPageScrollStateChanged(int paramInt)
  {
  }

  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  public void onPageSelected(int paramInt)
  {
    this.activity.indicator.setCurrentAndCount(paramInt % this.activity.guideImages.size(), 4);
    this.activity.startPosition = (paramInt + 1);
  }
}
