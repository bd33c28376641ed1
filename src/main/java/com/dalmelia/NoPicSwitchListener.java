/*
 * Stores the switch state through setTextmodeIn3g. Unlike the other switch listeners, it calls e.a
 * and e.e when the switch is turned on, and e.e receives MyApplication's instance and "wap_nopic"
 * instead of the activity.
 */
package com.dalmelia;

import android.widget.CompoundButton;

import com.c.a.e;
import com.dalmelia.loadimage.MyApplication;

class NoPicSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    NoPicSwitchListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(
            CompoundButton button, boolean checked) {
        activity.settings.setTextmodeIn3g(Boolean.valueOf(checked));
        if (!checked)
            return;
        e.a(activity, activity.userId);
        e.e(MyApplication.getInstance(), "wap_nopic");
    }
}
