/*
 * Forwards a click on the ReplyInfoImageView to its listener's onTapped; a null listener makes the
 * click do nothing.
 */
package com.dalmelia.topicdetail;

import android.view.View;

class ReplyInfoImageClickListener implements View.OnClickListener {

    final ReplyInfoImageView view;

    ReplyInfoImageClickListener(ReplyInfoImageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (this.view.listener != null) {
            this.view.listener.onTapped();
        }
    }
}
