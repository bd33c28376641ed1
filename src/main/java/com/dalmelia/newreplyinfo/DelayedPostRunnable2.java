/*
 * Deferred job that, when run on the activity's handler, clears delayedShareTask and, while
 * sendDialog is non-null, starts a TopicGiveCheckTask POST for the stored pid and list position.
 */
package com.dalmelia.newreplyinfo;

import com.dalmelia.topicdetail.TopicGiveCheckTask;

class DelayedPostRunnable2 implements Runnable {
    private final int pid;
    private final int position;
    final ActivityReplyinfoNewVideo activity;

    DelayedPostRunnable2(ActivityReplyinfoNewVideo activity, int pid, int position) {
        this.activity = activity;
        this.pid = pid;
        this.position = position;
    }

    @Override
    public void run() {
        // Removing queued copies of this runnable first means a later post does not fire it a
        // second time.
        activity.handler.removeCallbacks(this);
        activity.delayedShareTask = null;
        // A null sendDialog, which PendingClearListener sets on cancel, skips the request.
        if (activity.sendDialog != null) {
            (new TopicGiveCheckTask(activity.handler, activity, String.valueOf(pid), true, position)).execute(new String[]{"POST"});
        }
    }
}
