package com.dalmelia.newreplyinfo;

import com.dalmelia.topicdetail.CancelListener;

class PendingClearListener implements CancelListener {
    final ActivityReplyinfoNewVideo activity;

    PendingClearListener(ActivityReplyinfoNewVideo activitynewvideo) {
        activity = activitynewvideo;
    }

    /**
     * Clearing sendDialog makes a queued DelayedPostRunnable2 skip its check task.
     */
    @Override
    public void onCancel(int i) {
        activity.sendDialog = null;
    }
}
