/*
 * Submits a new nickname on a background thread through the activity's userSettings, then reacts
 * on the UI thread. doInBackground stores the call's outcome in success and returns 0 or an error
 * code. showResult reads both values: on success it closes the screen, updates analytics and
 * refreshes the profile, and otherwise it shows a toast chosen by the code.
 */
package com.dalmelia;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.api.ApiException;
import com.dalmelia.api.UserApi;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.user.UserProfileHelper;

class NicknameUpdateTask extends AsyncTask<String, Integer, Integer> {
    final ActivityNickname activity;
    private boolean success = false;

    NicknameUpdateTask(ActivityNickname activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The first parameter is the nickname, so execute must pass at least one.
        String newName = params[0];
        int ret = 0;

        try {
            success = activity.userSettings.setNickname(newName);
        } catch (Exception e) {
            // A non-API exception gives code 2, which ends in the generic failure toast. An
            // ApiException supplies its own code, such as 1802 or 1130, and that code picks a
            // specific toast.
            ret = 2;
            if (e instanceof ApiException) {
                ret = ((ApiException) e).getCode();
            }
        }

        return ret;
    }

    protected void showResult(Integer result) {
        // Both checks are needed. A call that returns false without throwing leaves result at 0
        // but success false, and that case falls through to the generic toast.
        if (success && result == 0) {
            // Closes the screen through the back button's own click handler.
            activity.findViewById(R.id.btn_back).performClick();

            Toast.makeText(activity.activity, "昵称设置成功!", Toast.LENGTH_SHORT).show();

            UserApi api = new UserApi(MyApplication.getInstance());
            Analytics.setUserId(MyApplication.getInstance(), api.getUserNumber());
            Analytics.trackEvent(activity.activity, "editnick");
            UserProfileHelper.refreshProfile(activity.activity);
        } else if (result == 1802) {
            Toast.makeText(activity.activity, "昵称不合法,昵称不能全是数字!", Toast.LENGTH_SHORT).show();
        } else if (result == 1130) {
            Toast.makeText(activity.activity, "昵称不合法,含有敏感词!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.activity, "修改失败,可能网络不太好!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

}
