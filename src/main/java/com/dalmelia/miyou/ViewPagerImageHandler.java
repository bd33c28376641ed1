/*
 * Handler for ActivityViewPagerImage that runs either on a supplied looper or on the constructing
 * thread's looper. After the destroyed check, every message code goes through a switch whose only
 * branch is default.
 */
package com.dalmelia.miyou;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ViewPagerImageHandler extends Handler {
    final ActivityViewPagerImage activity;

    /**
     * Binds to the given looper, so messages are handled on that looper's thread.
     */
    public ViewPagerImageHandler(ActivityViewPagerImage activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    /**
     * Binds to the constructing thread's looper.
     */
    public ViewPagerImageHandler(ActivityViewPagerImage activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!activity.destroyed) {
            Bundle businessData = msg.getData();
            switch (msg.what)
            {
                default:
                    break;
            }
        }
    }

}
