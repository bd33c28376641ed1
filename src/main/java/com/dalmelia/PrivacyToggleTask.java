/*
 * Applies a requested flower setting on a background thread, then refreshes ActivityPrivacy.
 * doInBackground returns whether setFlower succeeded and counts any exception as a failure.
 * showPrivacyResult reads the stored state back to set the switch image. It then shows the tip
 * dialog, a success toast or a failure toast.
 */
package com.dalmelia;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.api.UserApi;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.topicdetail.SecretTipDialog;

class PrivacyToggleTask extends AsyncTask<Boolean, Integer, Boolean> {
    final ActivityPrivacy activity;

    PrivacyToggleTask(ActivityPrivacy activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        boolean flower = params[0];
        boolean result = false;

        try {
            result = activity.userSettings.setFlower(flower);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void showPrivacyResult(Boolean result) {
        // Skips all UI work once the activity reports itself destroyed, because the task can
        // finish after the screen has gone.
        if (activity.destroyed) {
            return;
        }

        activity.setMijingState(false, false);
        // The switch image follows the state read back here, not the requested value. A failed
        // request therefore leaves the switch showing the old state.
        boolean flower = activity.userSettings.hasFlower();

        if (flower) {
            activity.mijingSwitch.setBackgroundResource(R.drawable.toggle_on);
        } else {
            activity.mijingSwitch.setBackgroundResource(R.drawable.toggle_off);
        }

        if (result) {
            if (flower) {
                new SecretTipDialog(activity).show();
                UserApi userApi = new UserApi(MyApplication.getInstance());
                Analytics.setUserId(MyApplication.getInstance(), userApi.getUserNumber());
                Analytics.trackEvent(MyApplication.getInstance(), "flowermodel");
            } else {
                Toast.makeText(MyApplication.getInstance(), "成功关闭密境模式！", Toast.LENGTH_LONG).show();
            }
        } else {
            // On failure, flower still holds the unchanged state, and the wording of the message
            // is chosen from it.
            Toast.makeText(MyApplication.getInstance(),
                    "密境模式" + (flower ? "关闭" : "开启") + "失败，请稍后重试！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showPrivacyResult(result);
    }
}
