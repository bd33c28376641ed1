/*
 * Handler that fans each EventCenter message out to every listener in the shared listeners list.
 * It chooses the callback by message code and passes arg1, arg2 and, for MSG_WITH_OBJECT, obj.
 */
package com.dalmelia.weimicreate;

import android.os.Handler;
import android.os.Message;

class EventCenterHandler extends Handler {
    final EventCenter center;

    EventCenterHandler(EventCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than the four EventCenter constants are dropped without any callback.
        switch (msg.what) {
            case EventCenter.MSG_WITH_OBJECT:
                // The size is reread on each pass, so a listener added during dispatch is also
                // called. Removing one at or before the current index shifts the rest left, and
                // the next listener is skipped.
                for (int i = 0; i < center.listeners.size(); i++) {
                    EventListener targetListener = center.listeners.get(i);

                    // Null entries are skipped, since addListener does not reject null.
                    if (targetListener != null) {
                        targetListener.onObjectResult(msg.arg1, msg.arg2, msg.obj);
                    }
                }
                break;

            case EventCenter.MSG_RESULT:
                for (int i = 0; i < center.listeners.size(); i++) {
                    EventListener targetListener = center.listeners.get(i);


                    if (targetListener != null) {
                        targetListener.onResult(msg.arg1, msg.arg2);
                    }
                }
                break ;
            case EventCenter.MSG_FAILED:
                for (int i = 0; i < center.listeners.size(); i++) {
                    EventListener targetListener = center.listeners.get(i);

                    if (targetListener != null) {
                        targetListener.onError(msg.arg1, msg.arg2);
                    }
                }
                break ;
            case EventCenter.MSG_STATUS:
                for (int i = 0; i < center.listeners.size(); i++) {
                    EventListener targetListener = center.listeners.get(i);

                    if (targetListener != null) {
                        // Status messages pass only arg1 and ignore arg2.
                        targetListener.onStateChanged(msg.arg1);
                    }
                }
                break ;
        }
    }
}
