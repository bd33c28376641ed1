package com.dalmelia.login;

import android.view.inputmethod.InputMethodManager;

class ShowLoginKeyboardRunnable
  implements Runnable
{
  final ActivityLogin owner;

  ShowLoginKeyboardRunnable(ActivityLogin paramActivityLogin)
  {
    this.owner = paramActivityLogin;
  }

  public void run()
  {
    InputMethodManager localInputMethodManager = (InputMethodManager)this.owner.getSystemService("input_method");
    localInputMethodManager.showSoftInput(this.owner.focusedInput, 0);
  }
}
