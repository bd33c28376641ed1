/*
 * Switches secret mode on or off away from the UI thread. doInBackground passes the requested
 * Boolean to secretManager.setFlower and turns any exception into false; onPostExecute shows the
 * outcome. The toast is chosen by re-reading hasFlower after the call, not from the requested
 * value. Both callers execute it with the negation of the current hasFlower, so one run flips the
 * mode.
 */
package com.dalmelia.miyou.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tracking.analytics.Analytics;

import com.dalmelia.loadimage.MyApplication;

class SecretModeTask extends AsyncTask<Boolean, Object, Boolean> {
    final MiyouMenuPopup outer;

    SecretModeTask(MiyouMenuPopup aOuter) {
        outer = aOuter;
    }

    protected Boolean toggleInBackground(Boolean... params) {
        // Only params[0] is used. Executing with no arguments throws
        // ArrayIndexOutOfBoundsException here, outside the try.
        Boolean openOrClose = params[0];
        boolean result = false;

        try {
            result = outer.secretManager.setFlower(openOrClose);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Runs on the UI thread through onPostExecute. On success, hasFlower being true means the mode
     * is now on, so the user id is set in Analytics and an open event is tracked. On failure the
     * text names the opposite of the current state: if a close failed, the mode is still on and
     * the toast says closing failed.
     */
    protected void showToggleResult(Boolean result) {
        boolean openOrClose = outer.secretManager.hasFlower();

        if (result) {
            if (openOrClose) {
                Analytics.setUserId(outer.activity, outer.secretManager.getUserNumber());
                Analytics.trackEvent(outer.activity, "friends_flowermodel_open");
                Toast.makeText(outer.activity, "您已进入密境模式", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(outer.activity, "密境模式已关闭，可以接收别人的密聊啦", Toast.LENGTH_LONG)
                        .show();

            }
        } else {
            String msg = "密境模式" + (openOrClose ? "关闭" : "开启") + "失败，请稍后重试！";
            // The failure toast uses the application context from MyApplication instead of
            // outer.activity.
            Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        return toggleInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showToggleResult(result);
    };
}
