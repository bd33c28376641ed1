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

  LoginInputWatcher(ActivityLogin paramActivityLogin)
  {
    this.owner = paramActivityLogin;
  }

  public void afterTextChanged(Editable paramEditable)
  {
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    this.lastSequence = paramCharSequence;
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    String str1 = this.owner.readText(this.owner.userInput);
    String str2 = this.owner.readText(this.owner.passInput);
    if ((str2 != null) && (str2.length() >= 6) && (str1 != null) && (str1.length() >= 5))
      this.owner.setLoadingState(true);
    else
      this.owner.setLoadingState(false);
  }
}
