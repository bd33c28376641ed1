/*
 * Sends empty message 1160 to activity.handler. UserActivityHandler answers 1160 by restoring the
 * list header and cancelling the timeout.
 */
package com.dalmelia.user;

// 发送刷新结束消息的任务
class DelayedRefreshTask implements Runnable {
    final UserActivityNew activity;

    DelayedRefreshTask(UserActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1160);
    }
}
