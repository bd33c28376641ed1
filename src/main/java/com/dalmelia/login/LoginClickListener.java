/*
 * Opens ActivityLogin's forget dialog, via showForgetDialog, each time its view is clicked.
 */
package com.dalmelia.login;

import android.view.View;

class LoginClickListener
  implements View.OnClickListener
{
  final ActivityLogin owner;

  LoginClickListener(ActivityLogin owner)
  {
    this.owner = owner;
  }

  public void onClick(View view)
  {
    this.owner.showForgetDialog();
  }
}
