/*
 * Copies every change of the switch straight into the activity's settings through setReplyNotice,
 * with no tracking call or other side effect.
 */
package com.dalmelia;

import android.widget.CompoundButton;

class SettingFlagSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingFlagSwitchListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(
            CompoundButton button, boolean checked) {
        activity.settings.setReplyNotice(Boolean.valueOf(checked));
    }
}
