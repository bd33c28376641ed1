/*
 * Returning true from onTouch marks every touch as consumed, so the view's own onTouchEvent does
 * not run for it.
 */
package com.dalmelia.login;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener
  implements View.OnTouchListener
{
  final ActivityBind owner;

  ConsumeTouchListener(ActivityBind owner)
  {
    this.owner = owner;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    return true;
  }
}
