package com.dalmelia.login;

import android.view.View;

class BindClickListener
  implements View.OnClickListener
{
  final ActivityBind owner;

  BindClickListener(ActivityBind paramActivityBind)
  {
    this.owner = paramActivityBind;
  }

  public void onClick(View paramView)
  {
    this.owner.sendCode();
  }
}
