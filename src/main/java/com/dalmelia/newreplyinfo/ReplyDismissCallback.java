/*
 * On cancel it sets the activity's sendConfirmDialog to null, which makes a pending
 * DelayedPostRunnable skip its send; cancelPoint is ignored.
 */
package com.dalmelia.newreplyinfo;

import com.dalmelia.topicdetail.CancelListener;

class ReplyDismissCallback implements CancelListener {

    final ActivityReplyinfoNewVideo activity;

    ReplyDismissCallback(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(int cancelPoint) {
        activity.sendConfirmDialog = null;

    }

}
