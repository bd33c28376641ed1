/*
 * Click listener built with a text, a position and a ConfirmDialog. On a click it sends a flower
 * request with that text and position through the activity, then dismisses the dialog. The request
 * is sent before the dismiss.
 */
package com.dalmelia.topicdetail;

import android.view.View;

class ReplyInfoOptionClickListener implements View.OnClickListener {

    final ActivityReplyInfo activity;
    private final String text;
    private final int position;
    private final ConfirmDialog dialog;

    ReplyInfoOptionClickListener(
            ActivityReplyInfo activity, String text, int position, ConfirmDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendFlowerRequest(this.text, this.position);
        this.dialog.dismiss();
    }

}
