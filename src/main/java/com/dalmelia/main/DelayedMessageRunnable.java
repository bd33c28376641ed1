/*
 * Sends message 1002 once to the fragment's handler, which HomeMessageHandler answers by calling
 * hideTips. Before sending, it drops its own pending posts and clears the fragment's
 * tipsHideRunnable reference.
 */
package com.dalmelia.main;

import android.os.Message;

class DelayedMessageRunnable implements Runnable {
    final DelayedLoadAnimationListener listener;

    DelayedMessageRunnable(final DelayedLoadAnimationListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.fragment.handler.removeCallbacks(this);
        // A null reference marks that no tips-hide is waiting any more, which is the state
        // DelayedLoadAnimationListener sets up again on its next run.
        listener.fragment.tipsHideRunnable = null;
        Message startedMsg = listener.fragment.handler.obtainMessage();
        if (startedMsg == null) {
            startedMsg = new Message();
        }
        startedMsg.what = 1002;
        listener.fragment.handler.sendMessage(startedMsg);
    }
}
