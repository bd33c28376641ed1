package com.dalmelia.login;

import android.text.Editable;
import android.text.TextWatcher;

class ModifyPassSecondWatcher
  implements TextWatcher
{
  final ActivityModifyPass owner;

  ModifyPassSecondWatcher(ActivityModifyPass paramActivityModifyPass)
  {
    this.owner = paramActivityModifyPass;
  }

  public void afterTextChanged(Editable paramEditable)
  {
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    String str1 = this.owner.readText(this.owner.oldPassInput);
    String str2 = this.owner.readText(this.owner.newPassInput);
    String str3 = this.owner.readText(this.owner.verifyPassInput);
    if ((str1 != null) && (str1.length() >= 6) && (str2 != null) && (str2.length() >= 6) && (str3 != null) && (str3.length() >= 6))
    {
      this.owner.setSubmitEnabled(true);
      return;
    }
    this.owner.setSubmitEnabled(false);
  }
}
