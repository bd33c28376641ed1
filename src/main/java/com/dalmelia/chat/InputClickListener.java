/*
 * Tapping the input closes the emoji panel and scrolls the chat to the bottom, but only when the
 * tool layout is not hidden.
 */
package com.dalmelia.chat;

import android.view.View;

class InputClickListener implements View.OnClickListener {
    final ChatActivity activity;

    InputClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.toggleEmojiPanel(false);
        if (!this.activity.isToolLayoutHidden()) {
            this.activity.scrollToBottomDelayed();
        }
    }
}
