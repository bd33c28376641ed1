/*
 * Scroller subclass that makes every scroll last a set time, 1000 ms unless setDuration changes
 * it, and plugs itself into a ViewPager in place of the pager's own scroller.
 */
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

  public FixedDurationScroller(NewGuideActivity activity, Context context)
  {
    super(context);
    this.activity = activity;
  }

  public FixedDurationScroller(NewGuideActivity activity, Context context, Interpolator interpolator)
  {
    super(context, interpolator);
    this.activity = activity;
  }

  public FixedDurationScroller(NewGuideActivity activity, Context context, Interpolator interpolator, boolean flywheel)
  {
    super(context, interpolator, flywheel);
    this.activity = activity;
  }

  /**
   * Replaces ViewPager's private mScroller field by reflection. If the field lookup or write
   * fails, the stack trace is printed and the pager keeps its old scroller.
   */
  public void injectScroller(ViewPager viewPager)
  {
    try
    {
      Field field = ViewPager.class.getDeclaredField("mScroller");
      field.setAccessible(true);
      field.set(viewPager, this);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setDuration(int duration)
  {
    this.duration = duration;
  }

  public void startScroll(int startX, int startY, int dx, int dy)
  {
    super.startScroll(startX, startY, dx, dy, this.duration);
  }

  /**
   * The duration argument is ignored, so ViewPager's own timing requests also use this.duration.
   */
  public void startScroll(int startX, int startY, int dx, int dy, int duration)
  {
    super.startScroll(startX, startY, dx, dy, this.duration);
  }
}
