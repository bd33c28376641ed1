/*
 * Click listener that dismisses the ConfirmDialog passed to its constructor and does nothing else.
 */
package com.dalmelia.topicdetail;

import android.view.View;

class ReplyInfoDismissListener implements View.OnClickListener {

    final ActivityReplyInfo activity;
    private final ConfirmDialog dialog;

    ReplyInfoDismissListener(
            ActivityReplyInfo activity,
            ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
