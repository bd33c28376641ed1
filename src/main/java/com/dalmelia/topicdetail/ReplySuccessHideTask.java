/*
 * Runnable posted 2000 ms after the popup's fade-in ends. It clears the popup's hideRunnable,
 * drops other queued copies of itself and sends message 0x3E9 so the handler hides the popup.
 */
package com.dalmelia.topicdetail;

import android.os.Message;

class ReplySuccessHideTask implements Runnable {

    final ReplySuccessShowListener owner;

    ReplySuccessHideTask(ReplySuccessShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.handler.removeCallbacks(this);
        this.owner.owner.hideRunnable =null;
        Message msg = this.owner.owner.handler.obtainMessage();
        if (msg ==null) {
            msg = new Message();
        }
        msg.what = 0x3E9;
        this.owner.owner.handler.sendMessage(msg);
    }
}
