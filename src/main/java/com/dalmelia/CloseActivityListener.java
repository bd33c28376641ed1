/*
 * Click handler that finishes SettingActivity and then calls overridePendingTransition, so the
 * userinfo left-in/right-out animation pair is applied to this exit.
 */
package com.dalmelia;

import android.view.View;

class CloseActivityListener implements View.OnClickListener {
    final SettingActivity activity;

    CloseActivityListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }
}
