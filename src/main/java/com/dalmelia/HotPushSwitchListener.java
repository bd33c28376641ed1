/*
 * Writes the hot switch state into the activity's settings through setPopNotice. Only when the
 * switch is turned off does it also call e.a with the activity and user id, and e.e with
 * "closehotpush".
 */
package com.dalmelia;

import android.widget.CompoundButton;

import com.c.a.e;

class HotPushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    HotPushSwitchListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(
            CompoundButton button, boolean checked) {
        activity.settings.setPopNotice(Boolean.valueOf(checked));
        if (checked)
            return;
        e.a(activity, activity.userId);
        e.e(activity.activity, "closehotpush");
    }
}
