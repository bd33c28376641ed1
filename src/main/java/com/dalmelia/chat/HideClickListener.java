/*
 * Hides the qingxin menu with a 400 slide and clears recordingCancelled so the menu can be shown
 * again later.
 */
package com.dalmelia.chat;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final ChatActivity activity;

    HideClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.qingxinMenuLayout.slideDown(400);
        this.activity.recordingCancelled = false;
    }
}
