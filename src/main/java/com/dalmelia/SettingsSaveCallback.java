/*
 * Builds an AvatarSaveRequest from the current switch values in SettingActivity's settings and
 * sends it through syncProfile. Each boolean becomes "1" or "0", the same encoding
 * SettingsJsonParser reads back as on or off. Headphone mode, Wi-Fi play and the sticker are not
 * sent. computeValue returns 0 on success and -1 on a false result or an exception. The progress
 * and result hooks are empty, so no feedback comes from this callback.
 */
package com.dalmelia;

import android.app.Activity;

import com.dalmelia.api.AvatarSaveRequest;
import com.dalmelia.weimicreate.TaskCallback;

class SettingsSaveCallback implements TaskCallback {
    final SettingActivity activity;

    public SettingsSaveCallback(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public int computeValue(Activity hostActivity) {
        AvatarSaveRequest request = new AvatarSaveRequest();
        request.net2g = activity.settings.isTextmodeIn3g() ? "1" : "0";
        request.hot = activity.settings.isPopNotice() ? "1" : "0";
        request.like = activity.settings.isPraiseNotice() ? "1" : "0";
        request.nearby = activity.settings.isNearbyNotice() ? "1" : "0";
        request.reply = activity.settings.isReplyNotice() ? "1" : "0";
        request.sound = activity.settings.isBell() ? "1" : "0";
        request.vibrate = activity.settings.isVibrate() ? "1" : "0";
        boolean synced = false;
        try {
            synced = activity.settings.syncProfile(request);
        } catch (Exception exception) {
            // a failed sync is reported as an error result
        }
        return synced ? 0 : -1;
    }

    @Override
    public void onProgress(int result, Activity hostActivity) {

    }

    @Override
    public void onResult(int result, Activity hostActivity) {
    }
}
