/*
 * Runs a deferred flower send for one reply id, after first removing its own pending posts and
 * clearing delayedFlowerTask.
 */
package com.dalmelia.newreplyinfo;

import com.dalmelia.topicdetail.GiveFlowerTask;

class DelayedPostRunnable implements Runnable {

    final ActivityReplyinfoNewVideo activity;
    
    private final int replyId;


    DelayedPostRunnable(ActivityReplyinfoNewVideo activity, int replyId) {
        this.activity = activity;
        this.replyId = replyId;
    }

    @Override
    public void run() {
        activity.handler.removeCallbacks(this);

        activity.delayedFlowerTask = null;
        // ReplyDismissCallback sets sendConfirmDialog to null on cancel, so a cancelled dialog
        // turns this into cleanup only.
        if (activity.sendConfirmDialog != null) {

            GiveFlowerTask task = new GiveFlowerTask(activity.handler, activity, String.valueOf(replyId));
            task.execute("post");
        }
    }

}
