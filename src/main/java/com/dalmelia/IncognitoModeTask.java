/*
 * Background task that turns the mode on or off through the account's setFlower and reports the
 * outcome on the UI thread. doInBackground delegates to applyIncognito, and AsyncTask hands its
 * Boolean to onPostExecute, which passes it to showIncognitoResult. Any exception from setFlower
 * counts as failure. The result step first refreshes the activity with onSettingChanged(false,
 * false), then reads hasFlower to choose between a tip dialog, a success toast and a failure
 * toast.
 */
package com.dalmelia;

import android.os.AsyncTask;
import android.widget.Toast;

import com.c.a.e;
import com.dalmelia.topicdetail.SecretTipDialog;

class IncognitoModeTask extends AsyncTask<Boolean, Integer, Boolean> {
    final SettingActivity activity;

    IncognitoModeTask(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    protected Boolean applyIncognito(Boolean... params) {
        // Only the first argument is read, so execute must be given at least one Boolean.
        Boolean enable = params[0];
        Boolean isIncognitoMode;
        try {
            isIncognitoMode = activity.account.setFlower(enable);
        } catch (Exception exception) {
            exception.printStackTrace();
            isIncognitoMode = false;
        }
        return isIncognitoMode;
    }

    protected void showIncognitoResult(Boolean success) {
        activity.onSettingChanged(false, false);
        Boolean incognito = activity.account.hasFlower();
        // Success with the mode now active shows SecretTipDialog and calls e.a/e.e; success with
        // it inactive shows the closing toast.
        if (success) {
            if (incognito) {
                new SecretTipDialog(activity).show();
                e.a(activity, activity.userId);
                e.e(activity.activity, "Flowermodel");
                return;
            }
            Toast.makeText(activity.activity, "成功关闭密境模式！", Toast.LENGTH_LONG).show();
            return;
        }
        // On failure, the word placed inside the message is chosen from the current hasFlower
        // state.
        Toast.makeText(activity.activity, "密境模式" + (incognito.booleanValue() ? "关闭" : "开启") + "失败，请稍后重试！",
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        return this.applyIncognito(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        this.showIncognitoResult(result);
    }
}
