package com.dalmelia.login;

import android.view.View;

class LoginClickListener
  implements View.OnClickListener
{
  final ActivityLogin owner;

  LoginClickListener(ActivityLogin paramActivityLogin)
  {
    this.owner = paramActivityLogin;
  }

  public void onClick(View paramView)
  {
    this.owner.showForgetDialog();
  }
}
