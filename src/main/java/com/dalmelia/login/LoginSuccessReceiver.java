package com.dalmelia.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginSuccessReceiver extends BroadcastReceiver
{
  final NewGuideActivity activity;

  LoginSuccessReceiver(NewGuideActivity paramNewGuideActivity)
  {
    super();
    this.activity = paramNewGuideActivity;
  }

  public void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    if (str.equals("LOGIN_SUCCEEDED"))
      this.activity.finish();
  }
}
