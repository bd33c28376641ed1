/*
 * Reads the current flower setting through UserApi and starts a PrivacyToggleTask that asks for
 * the opposite value, so each run flips the setting.
 */
package com.dalmelia;

import com.dalmelia.api.UserApi;

class PrivacyToggleRunnable implements Runnable {
    final ActivityPrivacy activity;

    PrivacyToggleRunnable(ActivityPrivacy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserApi userApi = new UserApi(activity);
        boolean currentFlower = userApi.hasFlower();
        PrivacyToggleTask task = new PrivacyToggleTask(activity);
        task.execute(!currentFlower);
    }
}
