/*
 * Sends message 1160 with whichpage set to 1001 to the activity's handler. NearbyUserHandler's
 * 1160 branch acts only on that whichpage value: it cancels timeout 1001 and restores the list
 * header.
 */
package com.dalmelia;

import android.os.Bundle;
import android.os.Message;

class NearbyRefreshRunnable implements Runnable {
    final ActivityNearbyUserList activity;

    NearbyRefreshRunnable(ActivityNearbyUserList activityNearbyUserList) {
        activity = activityNearbyUserList;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1160;
        Bundle bundle = new Bundle();
        bundle.putInt("whichpage", 1001);
        message.setData(bundle);
        activity.handler.sendMessage(message);
    }
}
