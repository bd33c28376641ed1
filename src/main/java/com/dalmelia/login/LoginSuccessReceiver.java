/*
 * Closes NewGuideActivity when it receives the LOGIN_SUCCEEDED broadcast that LoginTask sends
 * after a successful login; other actions are ignored.
 */
package com.dalmelia.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginSuccessReceiver extends BroadcastReceiver
{
  final NewGuideActivity activity;

  LoginSuccessReceiver(NewGuideActivity activity)
  {
    super();
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (action.equals("LOGIN_SUCCEEDED"))
      this.activity.finish();
  }
}
