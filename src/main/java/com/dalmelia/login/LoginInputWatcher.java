/*
 * Watches the login inputs and, on each change, tells ActivityLogin through setLoadingState
 * whether the form is complete.
 */
package com.dalmelia.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginInputWatcher
  implements TextWatcher
{
  private int count;
  private boolean enabled = true;
  private CharSequence lastSequence;
  final ActivityLogin owner;
  private int startIndex;

  LoginInputWatcher(ActivityLogin owner)
  {
    this.owner = owner;
  }

  public void afterTextChanged(Editable editable)
  {
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
    this.lastSequence = text;
  }

  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    String user = this.owner.readText(this.owner.userInput);
    String password = this.owner.readText(this.owner.passInput);
    // Requires at least 5 characters of user text and 6 of password; e.g. a 4-character user with
    // an 8-character password gives false.
    if ((password != null) && (password.length() >= 6) && (user != null) && (user.length() >= 5))
      this.owner.setLoadingState(true);
    else
      this.owner.setLoadingState(false);
  }
}
