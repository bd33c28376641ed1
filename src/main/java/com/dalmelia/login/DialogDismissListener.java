package com.dalmelia.login;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class DialogDismissListener
  implements View.OnClickListener
{
  private final MessageDialog dialog;
  final ActivityLogin owner;

  DialogDismissListener(ActivityLogin paramActivityLogin, MessageDialog paramMessageDialog)
  {
    this.owner = paramActivityLogin;
    this.dialog = paramMessageDialog;
  }

  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
