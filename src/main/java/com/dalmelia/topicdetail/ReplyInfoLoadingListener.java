/*
 * Loading-dialog listener that ignores the owner id and type and asks ActivityReplyInfo to dismiss
 * its dialog on cancel.
 */
package com.dalmelia.topicdetail;

class ReplyInfoLoadingListener implements LoadingDialogListener {

    final ActivityReplyInfo activity;

    ReplyInfoLoadingListener(
            ActivityReplyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(int ownerId, int ownerType) {
        this.activity.dismissDialog();
    }

}
