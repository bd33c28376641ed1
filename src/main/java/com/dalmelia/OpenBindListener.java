/*
 * Click handler that starts ActivityUnBind when SettingActivity's bound flag is true and
 * ActivityBind otherwise, using activity.activity as the context for both intents.
 */
package com.dalmelia;

import android.content.Intent;
import android.view.View;

import com.dalmelia.login.ActivityBind;
import com.dalmelia.login.ActivityUnBind;

class OpenBindListener implements View.OnClickListener {
    final SettingActivity activity;

    OpenBindListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        // The early return stops the bind screen from also opening when the account is already
        // bound.
        if (activity.bound) {
            Intent unbindIntent = new Intent(activity.activity,
                    ActivityUnBind.class);
            activity.activity.startActivity(unbindIntent);
            return;
        }
        Intent bindIntent = new Intent(activity.activity, ActivityBind.class);
        activity.activity.startActivity(bindIntent);
    }
}
