/*
 * Self-rescheduling tick: each run sends message 10 to the activity's handler and posts itself
 * again one second later.
 */
package com.dalmelia.newreplyinfo;

class PeriodicRefreshRunnable implements Runnable {
    final ActivityReplyinfoNewVideo activity;

    PeriodicRefreshRunnable(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(10);
        activity.handler.postDelayed(this, 1000L);
    }
}
