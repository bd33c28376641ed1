/*
 * Sends message code 1160 to the activity's handler. That code cancels the timeout and restores
 * the list header on the handler's thread.
 */
package com.dalmelia.miyou;

import android.os.Message;

class UserMiyouQuanRefreshRunnable implements Runnable {
    final ActivityUserMiyouQuan activity;

    UserMiyouQuanRefreshRunnable(ActivityUserMiyouQuan activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // The message carries only its code; it has no Bundle, args or obj.
        Message msg = new Message();
        msg.what = 1160;
        activity.handler.sendMessage(msg);
    }
}
