/*
 * Copies every change of the switch straight into the activity's settings through setVibrate, with
 * no tracking call or other side effect.
 */
package com.dalmelia;

import android.widget.CompoundButton;

class SettingEnableSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingEnableSwitchListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(
            CompoundButton button, boolean checked) {
        activity.settings.setVibrate(Boolean.valueOf(checked));
    }
}
