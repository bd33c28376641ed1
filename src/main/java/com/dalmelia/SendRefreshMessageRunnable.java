/*
 * Sends a message with what 1160 and no bundle data to UserActivity's refreshHandlerHelper.
 * UserActivityHandler handles 1160 by stopping the refresh timer and restoring the list header.
 */
package com.dalmelia;

import android.os.Message;

class SendRefreshMessageRunnable implements Runnable {
    final UserActivity activity;

    SendRefreshMessageRunnable(UserActivity userActivity) {
        activity = userActivity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1160;
        activity.refreshHandlerHelper.sendMessage(message);
    }
}
