/*
 * Delayed Runnable that clears the activity's pageRunnable. If the reply id is still in
 * pendingFlowerIds, it starts a TopicGiveCheckTask POST for that id with the stored mode.
 */
package com.dalmelia.topicdetail;

class ReplyInfoDelayedPostTask implements Runnable {

    final ActivityReplyInfo activity;
    private final int replyId;
    private final int mode;

    ReplyInfoDelayedPostTask(ActivityReplyInfo activity, int replyId, int mode) {
        this.activity = activity;
        this.replyId = replyId;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Removing itself first drops any further queued postings of this runnable from the
        // handler.
        this.activity.handler.removeCallbacks(this);
        this.activity.pageRunnable = null;
        if (this.activity.pendingFlowerIds.contains(this.replyId)) {
            TopicGiveCheckTask task = new TopicGiveCheckTask(this.activity.handler, this.activity,
                    String.valueOf(this.replyId), true, this.mode);
            task.execute(new String[]{"POST"});
        }
    }
}
