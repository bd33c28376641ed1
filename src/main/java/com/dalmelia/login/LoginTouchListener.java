package com.dalmelia.login;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener
  implements View.OnTouchListener
{
  final ActivityLogin owner;

  LoginTouchListener(ActivityLogin paramActivityLogin)
  {
    this.owner = paramActivityLogin;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return true;
  }
}
