/*
 * Re-checks the bind form on every text change and tells ActivityBind, through setLoadingState,
 * whether the number and password inputs are both complete.
 */
package com.dalmelia.login;

import android.text.Editable;
import android.text.TextWatcher;

class BindTextWatcher
  implements TextWatcher
{
  final ActivityBind owner;

  BindTextWatcher(ActivityBind owner)
  {
    this.owner = owner;
  }

  public void afterTextChanged(Editable editable)
  {
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    String number = this.owner.readText(this.owner.numberInput);
    String password = this.owner.readText(this.owner.passInput);
    // The number must be exactly 11 characters and the password at least 6; e.g. a 10-character
    // number gives false even with a long password.
    if ((password != null) && (password.length() >= 6) && (number != null) && (number.length() == 11))
      this.owner.setLoadingState(true);
    else
      this.owner.setLoadingState(false);
  }
}
