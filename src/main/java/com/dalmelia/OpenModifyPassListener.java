/*
 * Click handler that starts ActivityModifyPass from SettingActivity's activity field with a plain
 * intent that carries no extras.
 */
package com.dalmelia;

import android.content.Intent;
import android.view.View;

import com.dalmelia.login.ActivityModifyPass;

class OpenModifyPassListener implements View.OnClickListener {
    final SettingActivity activity;

    OpenModifyPassListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.activity,
                ActivityModifyPass.class);
        activity.activity.startActivity(intent);
    }
}
