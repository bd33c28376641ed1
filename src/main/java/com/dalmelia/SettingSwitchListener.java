/*
 * Copies every change of the switch straight into the activity's settings through
 * setHeadphoneMode, passing the primitive boolean unboxed.
 */
package com.dalmelia;

import android.widget.CompoundButton;

class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingSwitchListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(
            CompoundButton button, boolean checked) {
        activity.settings.setHeadphoneMode(checked);
    }
}
