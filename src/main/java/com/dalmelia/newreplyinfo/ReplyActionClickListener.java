/*
 * Confirm button handler that calls the activity's sendFlower with the text and index captured at
 * construction, then dismisses the confirm dialog.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.topicdetail.ConfirmDialog;

class ReplyActionClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    private final int index;
    private final String text;
    final ActivityReplyinfoNewVideo activity;

    ReplyActionClickListener(ActivityReplyinfoNewVideo activity, String text, int index, ConfirmDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.sendFlower(text, index);
        dialog.dismiss();
    }
}
