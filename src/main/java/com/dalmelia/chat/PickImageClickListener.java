/*
 * Opens the system image picker, unless secret mode is on, in which case the secret mode dialog is
 * shown instead.
 */
package com.dalmelia.chat;

import android.content.Intent;
import android.view.View;

class PickImageClickListener implements View.OnClickListener {
    final ChatActivity activity;

    PickImageClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.secretModeOn) {
            this.activity.showSecretModeDialog();
            return;
        }
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setType("image/*");
        // The chosen image comes back to the activity under REQUEST_PICK_IMAGE.
        this.activity.startActivityForResult(intent, ChatActivity.REQUEST_PICK_IMAGE);
    }
}
