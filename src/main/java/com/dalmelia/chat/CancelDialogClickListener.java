/*
 * Click handler that only dismisses the MessageDialog it was given; onClick never reads the stored
 * ChatActivity.
 */
package com.dalmelia.chat;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class CancelDialogClickListener implements View.OnClickListener {

    final ChatActivity activity;
    private final MessageDialog dialog;

    CancelDialogClickListener(ChatActivity chatActivity, MessageDialog dialog) {
        activity = chatActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick (View v) {
        dialog.dismiss();
    }
}
