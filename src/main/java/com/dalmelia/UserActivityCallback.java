/*
 * Event listener that forwards events to UserActivity. onResult updates a topic's count with list
 * id 0, onStateChanged removes the topic by its id, and the error and object callbacks are
 * ignored.
 */
package com.dalmelia;

import com.dalmelia.weimicreate.EventListener;

public class UserActivityCallback implements EventListener {
    final UserActivity activity;

    public UserActivityCallback(UserActivity userActivity) {
        this.activity = userActivity;
    }

    @Override
    public void onError(int first, int second) {
    }

    @Override
    public void onObjectResult(int first, int second, Object result) {
    }

    @Override
    public void onResult(int tid, int odd) {
        activity.updateCount(tid, odd, 0);
    }

    @Override
    public void onStateChanged(int tid) {
        activity.removeTopic(tid);
    }
}
