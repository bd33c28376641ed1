package com.dalmelia.login;

import android.content.Intent;
import android.view.View;

import com.tracking.analytics.Analytics;
import com.dalmelia.R;

class GuideLoginClickListener
  implements View.OnClickListener
{
  final NewGuideActivity activity;

  GuideLoginClickListener(NewGuideActivity paramNewGuideActivity)
  {
    this.activity = paramNewGuideActivity;
  }

  public void onClick(View paramView)
  {
    Analytics.trackEvent(this.activity, "regguide_login_click");
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity, ActivityLogin.class);
    this.activity.startActivity(localIntent);
    this.activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
  }
}
