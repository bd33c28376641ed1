/*
 * Starts a "post" GiveFlowerTask for the stored page index once run, first dropping pending posts
 * of itself and the activity's delayedFlowerTask reference.
 */
package com.dalmelia.newreplyinfo;

import com.dalmelia.topicdetail.GiveFlowerTask;

class PostReloadRunnable implements Runnable {
    final ActivityReplyinfoNew activity;
    private final int pageIndex;

    PostReloadRunnable(ActivityReplyinfoNew ac, int page) {
        this.pageIndex = page;
        this.activity = ac;
    }

    @Override
    public void run() {
        activity.handler.removeCallbacks(this);
        // The reference is cleared even when userDialogSecond is null and no task gets started.
        activity.delayedFlowerTask = null;
        if (activity.userDialogSecond != null) {
            GiveFlowerTask giveFlowerTask = new GiveFlowerTask(
                    activity.handler, activity,
                    String.valueOf(pageIndex));
            giveFlowerTask.execute("post");
        }
    }
}
