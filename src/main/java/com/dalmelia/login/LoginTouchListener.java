/*
 * Returning true from onTouch marks every touch as consumed, so the view's own onTouchEvent does
 * not run for it.
 */
package com.dalmelia.login;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener
  implements View.OnTouchListener
{
  final ActivityLogin owner;

  LoginTouchListener(ActivityLogin owner)
  {
    this.owner = owner;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    return true;
  }
}
