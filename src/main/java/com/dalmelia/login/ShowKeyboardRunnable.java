package com.dalmelia.login;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable
  implements Runnable
{
  final ActivityBind owner;

  ShowKeyboardRunnable(ActivityBind paramActivityBind)
  {
    this.owner = paramActivityBind;
  }

  public void run()
  {
    InputMethodManager localInputMethodManager = (InputMethodManager)this.owner.getSystemService("input_method");
    localInputMethodManager.showSoftInput(this.owner.focusedInput, 0);
  }
}
