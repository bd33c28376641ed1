package com.dalmelia.login;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class DialogDismissListenerC
  implements View.OnClickListener
{
  private final MessageDialog dialog;
  final ActivityLogin owner;

  DialogDismissListenerC(ActivityLogin paramActivityLogin, MessageDialog paramMessageDialog)
  {
    this.owner = paramActivityLogin;
    this.dialog = paramMessageDialog;
  }

  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
