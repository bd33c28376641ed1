/*
 * On every edit, enables ActivityModifyPass's submit only while the old, new and confirm password
 * fields each hold at least 6 characters.
 */
package com.dalmelia.login;

import android.text.Editable;
import android.text.TextWatcher;

class ModifyPassTextWatcher
  implements TextWatcher
{
  final ActivityModifyPass owner;

  ModifyPassTextWatcher(ActivityModifyPass owner)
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
    String oldPass = this.owner.readText(this.owner.oldPassInput);
    String newPass = this.owner.readText(this.owner.newPassInput);
    String verifyPass = this.owner.readText(this.owner.verifyPassInput);
    // Only lengths are compared; e.g. fields of 6, 6 and 5 characters keep submit disabled, and
    // null text counts as incomplete.
    if ((oldPass != null) && (oldPass.length() >= 6) && (newPass != null) && (newPass.length() >= 6) && (verifyPass != null) && (verifyPass.length() >= 6))
    {
      this.owner.setSubmitEnabled(true);
      return;
    }
    this.owner.setSubmitEnabled(false);
  }
}
