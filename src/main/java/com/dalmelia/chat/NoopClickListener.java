/*
 * Click listener that accepts clicks and does nothing with them.
 */
package com.dalmelia.chat;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final ChatActivity activity;

    NoopClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
