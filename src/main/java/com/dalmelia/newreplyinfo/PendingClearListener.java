/*
 * Cancel callback that clears the activity's sendDialog for any task code, so DelayedPostRunnable2
 * then skips its request.
 */
package com.dalmelia.newreplyinfo;

import com.dalmelia.topicdetail.CancelListener;

class PendingClearListener implements CancelListener {
    final ActivityReplyinfoNewVideo activity;

    PendingClearListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(int task) {
        activity.sendDialog = null;
    }
}
