package com.dalmelia.login;

import android.view.inputmethod.InputMethodManager;

class ShowLoginKeyboardRunnable
  implements Runnable
{
  final ActivityLogin owner;

  ShowLoginKeyboardRunnable(ActivityLogin owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    InputMethodManager imm = (InputMethodManager)this.owner.getSystemService("input_method");
    imm.showSoftInput(this.owner.focusedInput, 0);
  }
}
