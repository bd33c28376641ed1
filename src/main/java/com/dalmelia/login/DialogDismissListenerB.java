package com.dalmelia.login;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class DialogDismissListenerB
  implements View.OnClickListener
{
  private final MessageDialog dialog;
  final ActivityLogin owner;

  DialogDismissListenerB(ActivityLogin paramActivityLogin, MessageDialog paramMessageDialog)
  {
    this.owner = paramActivityLogin;
    this.dialog = paramMessageDialog;
  }

  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
