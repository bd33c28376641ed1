package com.dalmelia.login;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener
  implements View.OnTouchListener
{
  final ActivityBind owner;

  ConsumeTouchListener(ActivityBind paramActivityBind)
  {
    this.owner = paramActivityBind;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return true;
  }
}
