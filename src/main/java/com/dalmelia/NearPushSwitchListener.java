/*
 * Writes the nearby switch state through setNearbyNotice. Only when the switch is turned off does
 * it also call e.a with the activity and user id, and e.e with "closenearpush".
 */
package com.dalmelia;

import android.widget.CompoundButton;

import com.c.a.e;

class NearPushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    NearPushSwitchListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(
            CompoundButton button, boolean checked) {
        activity.settings.setNearbyNotice(Boolean.valueOf(checked));
        if (checked)
            return;
        e.a(activity, activity.userId);
        e.e(activity.activity, "closenearpush");
    }
}
