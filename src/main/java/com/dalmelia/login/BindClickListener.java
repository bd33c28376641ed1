/*
 * Turns every click on its view into a call to ActivityBind.sendCode, with no checks of its own.
 */
package com.dalmelia.login;

import android.view.View;

class BindClickListener
  implements View.OnClickListener
{
  final ActivityBind owner;

  BindClickListener(ActivityBind owner)
  {
    this.owner = owner;
  }

  public void onClick(View view)
  {
    this.owner.sendCode();
  }
}
