/*
 * Closes the MessageDialog it was built with whenever its view is clicked, and does nothing to
 * ActivityLogin.
 */
package com.dalmelia.login;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class DialogDismissListenerB
  implements View.OnClickListener
{
  private final MessageDialog dialog;
  final ActivityLogin owner;

  DialogDismissListenerB(ActivityLogin owner, MessageDialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
