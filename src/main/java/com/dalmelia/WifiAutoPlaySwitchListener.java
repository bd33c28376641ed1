/*
 * Stores the switch state through setWifiPlay. Only when the switch is turned off does it also
 * call e.a with the activity and user id, and e.e with "setting_wifiautoplay_disable".
 */
package com.dalmelia;

import android.widget.CompoundButton;

import com.c.a.e;

class WifiAutoPlaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    WifiAutoPlaySwitchListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(
            CompoundButton button, boolean checked) {
        activity.settings.setWifiPlay(checked);
        if (checked)
            return;
        e.a(activity, activity.userId);
        e.e(activity.activity, "setting_wifiautoplay_disable");
    }
}
