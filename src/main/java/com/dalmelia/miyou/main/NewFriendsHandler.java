/*
 * Dispatches messages for ActivityNewFriends on the handler's thread and drops all of them once
 * the activity is marked destroyed. Codes 19, 21 and 22 re-enable statusHelper's apply handling
 * and forward the message to the activity's ignore, accept and reject callbacks. Code 100, posted
 * every 3 seconds by PollRunnable, reloads the friend list only when pageOffset is positive, and
 * resets it to 0 first.
 */
package com.dalmelia.miyou.main;

import android.os.Handler;
import android.os.Message;

class NewFriendsHandler extends Handler {
    final ActivityNewFriends activity;

    NewFriendsHandler(ActivityNewFriends aActivity) {
        activity = aActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.destroyed) {
            return;
        }

        switch (msg.what) {
        case 19:
            activity.statusHelper.setApplyHandler(true);
            
            activity.onIgnoreResult(msg);

            break;
        case 21:
            activity.statusHelper.setApplyHandler(true);

            activity.onAcceptResult(msg);

            break;
        case 100:
            // Example: after two apply-join broadcasts pageOffset is 2, so the next poll resets it
            // and reloads once. With 0, nothing happens.
            if (activity.pageOffset <= 0) return;
            
            activity.pageOffset = 0;
            activity.loadFriendList();
            
            break;
        case 22:
            activity.statusHelper.setApplyHandler(true);
            activity.onRejectResult(msg);
            
            break;
        default:
            break;
        }
    }
}
