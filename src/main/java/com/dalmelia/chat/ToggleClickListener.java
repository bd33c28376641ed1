/*
 * Toggles the qingxin menu with a 400 animation, using recordingCancelled to track whether it is
 * shown.
 */
package com.dalmelia.chat;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ToggleClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // True means the menu is currently shown, so this click hides it.
        if (this.activity.recordingCancelled) {
            this.activity.recordingCancelled = false;
            this.activity.qingxinMenuLayout.slideDown(400);
            return;
        }
        this.activity.qingxinMenuLayout.showFrom(400);
        this.activity.recordingCancelled = true;
    }
}
