/*
 * Each run posts message 100 to the activity's handler, where NewFriendsHandler decides whether to
 * reload, and then schedules itself again. Once the activity is destroyed, it removes its
 * callbacks, clears refreshTask and does not reschedule.
 */
package com.dalmelia.miyou.main;

/**
 * 用来定时重复地检查是否需要刷新申请列表；
 * 每隔3秒检查一次
 */
class PollRunnable implements Runnable {
    final ActivityNewFriends activity;

    PollRunnable(ActivityNewFriends aActivity) {
        activity = aActivity;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            activity.handler.removeCallbacks(this);
            activity.refreshTask = null;
            return;
        }

        activity.handler.sendEmptyMessage(100);
        activity.handler.postDelayed(this, 3000);
    }
}
