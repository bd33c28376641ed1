/*
 * Copies every change of the switch straight into the activity's settings through setBell, with no
 * tracking call or other side effect.
 */
package com.dalmelia;

import android.widget.CompoundButton;

class SettingBooleanSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SettingBooleanSwitchListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button,
            boolean checked) {
        activity.settings.setBell(Boolean.valueOf(checked));
    }
}
