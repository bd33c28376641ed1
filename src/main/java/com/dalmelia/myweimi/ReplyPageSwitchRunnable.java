/*
 * Posts message 1160 with whichpage 2 to the activity's handler; ReplyMessageHandler answers that
 * bundle by stopping poll 2 and restoring the list header.
 */
package com.dalmelia.myweimi;

import android.os.Bundle;
import android.os.Message;

/**
 * 通知界面第 2 页的加载已结束
 *
 */
class ReplyPageSwitchRunnable implements Runnable {
    
    final ActivityMyReply activity;

    ReplyPageSwitchRunnable(ActivityMyReply activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1160;
        Bundle data = new Bundle();
        data.putInt("whichpage", 2);
        msg.setData(data);
        activity.handler.sendMessage(msg);

    }

}
