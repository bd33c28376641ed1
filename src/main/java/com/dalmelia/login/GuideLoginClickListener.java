/*
 * Logs the regguide_login_click analytics event, then opens ActivityLogin with a right-in,
 * left-out slide. overridePendingTransition has to follow startActivity to apply to that launch.
 */
package com.dalmelia.login;

import android.content.Intent;
import android.view.View;

import com.tracking.analytics.Analytics;
import com.dalmelia.R;

class GuideLoginClickListener
  implements View.OnClickListener
{
  final NewGuideActivity activity;

  GuideLoginClickListener(NewGuideActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Analytics.trackEvent(this.activity, "regguide_login_click");
    Intent intent = new Intent();
    intent.setClass(this.activity, ActivityLogin.class);
    this.activity.startActivity(intent);
    this.activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
  }
}
