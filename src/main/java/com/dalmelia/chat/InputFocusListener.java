/*
 * When an EditText gains focus, closes the emoji panel and schedules a scroll to the bottom;
 * losing focus does nothing.
 */
package com.dalmelia.chat;

import android.view.View;
import android.widget.EditText;

class InputFocusListener implements View.OnFocusChangeListener {
    final ChatActivity activity;

    InputFocusListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view instanceof EditText && hasFocus) {
            this.activity.toggleEmojiPanel(false);
            this.activity.scrollToBottomDelayed();
        }
    }
}
