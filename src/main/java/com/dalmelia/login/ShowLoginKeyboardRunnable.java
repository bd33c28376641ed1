/*
 * Asks the input method manager to show the soft keyboard for whatever view is in
 * ActivityLogin.focusedInput at the moment run executes.
 */
package com.dalmelia.login;

import android.content.Context;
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
    InputMethodManager imm = (InputMethodManager)this.owner.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(this.owner.focusedInput, 0);
  }
}
