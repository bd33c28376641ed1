package com.dalmelia.miliao;

/**
 * Self-rescheduling task that keeps running every 3 seconds until it is removed from
 * activity.handler.
 */
class HeartbeatRunnable implements java.lang.Runnable {

    final com.dalmelia.miliao.MyMiLiaoActivity activity;

    HeartbeatRunnable(MyMiLiaoActivity activity1) {
        super();
        activity = activity1;
    }

    // Triggers a refresh check and reschedules itself every 3 seconds.
    public void run() {
        // 1500 must match the periodic-refresh case in ActivityHandler.
        activity.handler.sendEmptyMessage(1500);
        activity.handler.postDelayed(this, 3000L);
    }
}
