/*
 * Handles the hide message 0x3E9 for a ReplySuccessPopup. If the parent layout is invisible, the
 * popup view is removed at once. Otherwise the view is hidden and the fade-out animation starts,
 * and that animation's listener removes the view when it ends.
 */
package com.dalmelia.topicdetail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ReplySuccessHandler extends Handler {

    final ReplySuccessPopup owner;

    public ReplySuccessHandler(ReplySuccessPopup owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0x3E9:
                if (this.owner.parentLayout.getVisibility() == View.INVISIBLE) {
                    this.owner.parentLayout.removeView(this.owner.replySuccessView);
                } else {
                    this.owner.replySuccessView.setVisibility(View.INVISIBLE);
                    this.owner.replySuccessView.startAnimation(this.owner.fadeOutAnimation);
                }
                break;
        }
    }
}
