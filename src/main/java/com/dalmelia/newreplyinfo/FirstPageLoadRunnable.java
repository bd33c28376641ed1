/*
 * Posts a message with what code 1160 and a "whichpage" value of 0 to the activity's handler,
 * which then decides what that message does; obtainMessage's pooled message is used when there is
 * one.
 */
package com.dalmelia.newreplyinfo;

import android.os.Bundle;
import android.os.Message;

class FirstPageLoadRunnable implements Runnable {
    final ActivityReplyinfoNew activity;

    FirstPageLoadRunnable(ActivityReplyinfoNew ac) {
        this.activity = ac;
    }

    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage();
        if (msg == null) {
            msg = new Message();
        }
        msg.what = 1160;
        Bundle data = new Bundle();
        data.putInt("whichpage", 0);
        msg.setData(data);
        activity.handler.sendMessage(msg);
    }

}
