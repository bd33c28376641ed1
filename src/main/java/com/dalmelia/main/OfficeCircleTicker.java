/*
 * Repeating task that looks up its own key in fragment.pendingRunnables and posts message 1083
 * with that page id to the fragment's handler. It then reschedules itself on delayHandler every
 * cacheTimeout ms.
 */
package com.dalmelia.main;

import android.os.Bundle;
import android.os.Message;

import java.util.Iterator;
import java.util.Map;

class OfficeCircleTicker implements Runnable {
    final HomeFragment fragment;

    OfficeCircleTicker(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        Message msg = fragment.handler.obtainMessage();
        if (msg == null) {
            msg = new Message();
        }
        msg.what = 1083;
        Bundle data = new Bundle();
        int pageId = 0;
        // Find the page id this runnable is registered under
        Iterator iterator = fragment.pendingRunnables.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry<Integer, Runnable> entry = (Map.Entry) iterator.next();
            if (entry.getValue() == this) {
                pageId = entry.getKey().intValue();
                break;
            }
        }
        // If no entry maps to this runnable, or its key is 0 or less, the task cancels its pending
        // posts on delayHandler and stops repeating without sending anything.
        if (pageId <= 0) {
            fragment.delayHandler.removeCallbacks(this);
            return;
        }
        data.putInt("officecircledata", pageId);
        msg.setData(data);
        fragment.handler.sendMessage(msg);
        fragment.delayHandler.postDelayed(this, fragment.cacheTimeout);
    }
}
