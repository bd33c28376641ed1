package com.dalmelia.login;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class FixedDurationScroller extends Scroller
{
  final NewGuideActivity activity;
  private int duration = 1000;

  public FixedDurationScroller(NewGuideActivity paramNewGuideActivity, Context paramContext)
  {
    super(paramContext);
    this.activity = paramNewGuideActivity;
  }

  public FixedDurationScroller(NewGuideActivity paramNewGuideActivity, Context paramContext, Interpolator paramInterpolator)
  {
    super(paramContext, paramInterpolator);
    this.activity = paramNewGuideActivity;
  }

  public FixedDurationScroller(NewGuideActivity paramNewGuideActivity, Context paramContext, Interpolator paramInterpolator, boolean paramBoolean)
  {
    super(paramContext, paramInterpolator, paramBoolean);
    this.activity = paramNewGuideActivity;
  }

  public void injectScroller(ViewPager paramViewPager)
  {
    try
    {
      Field localField = ViewPager.class.getDeclaredField("mScroller");
      localField.setAccessible(true);
      localField.set(paramViewPager, this);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public void setDuration(int paramInt)
  {
    this.duration = paramInt;
  }

  public void startScroll(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.startScroll(paramInt1, paramInt2, paramInt3, paramInt4, this.duration);
  }

  public void startScroll(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    super.startScroll(paramInt1, paramInt2, paramInt3, paramInt4, this.duration);
  }
}
