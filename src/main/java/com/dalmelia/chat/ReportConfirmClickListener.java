/*
 * Confirm handler that starts a FlowerSendTask for the peer with the chat's topic id and the
 * activity's uiHandler, then dismisses the dialog.
 */
package com.dalmelia.chat;

import android.view.View;

import com.dalmelia.topicdetail.FlowerSendTask;

class ReportConfirmClickListener implements View.OnClickListener {

    final ChatActivity activity;
    private final com.dalmelia.topicdetail.ConfirmDialog dialog;

    ReportConfirmClickListener(ChatActivity chatActivity, com.dalmelia.topicdetail.ConfirmDialog dialog) {
        activity = chatActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null or empty topicId is sent as 0; any other value must parse as an integer or
        // Integer.valueOf throws.
        int topid = 0;
        if (activity.topicId != null && activity.topicId.length() > 0)
            topid = Integer.valueOf(activity.topicId);

        FlowerSendTask sendTask = new FlowerSendTask(activity.uiHandler,
                activity, activity.peerUid, topid);
        sendTask.execute("");
        dialog.dismiss();
    }
}
