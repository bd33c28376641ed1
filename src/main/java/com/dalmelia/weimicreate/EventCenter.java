/*
 * Process-wide event bus that lets background tasks notify screens. sendMessage and
 * sendMessageWithObject queue a Message on EventCenterHandler, which later calls every registered
 * EventListener on that handler's thread.
 */
package com.dalmelia.weimicreate;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class EventCenter {
    private static EventCenter instance = new EventCenter();

    /**
     * EventCenterHandler calls the no-argument Handler constructor, so this handler is tied to the
     * Looper of the thread that first loads EventCenter.
     */
    private Handler handler = new EventCenterHandler(this);

    public static final int MSG_WITH_OBJECT = 100;
    public static final int MSG_RESULT = 1001 ;
    public static final int MSG_FAILED = 1002 ;
    public static final int MSG_STATUS = 1003 ;

    ArrayList<EventListener> listeners = new ArrayList<EventListener>();

    protected EventCenter() {

    }

    public static EventCenter getInstance() {
        return instance;
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener added twice still gets one call per
     * message.
     */
    public void addListener(EventListener listener) {
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }


    /**
     * Returns true once the message is queued. Delivery happens later through the Looper and never
     * inside this call.
     */
    public boolean sendMessage(int what, int value1, int value2) {
        if (handler == null) {
            return false;
        }
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = value1;
        message.arg2 = value2;
        handler.sendMessage(message);
        return true;
    }

    /**
     * The what code is fixed to MSG_WITH_OBJECT, so listeners receive value1, value2 and obj
     * through onObjectResult.
     */
    public boolean sendMessageWithObject(int value1, int value2, Object obj) {
        if (handler == null) {
            return false;
        }
        Message message = handler.obtainMessage();
        message.what = MSG_WITH_OBJECT;
        message.arg1 = value1;
        message.arg2 = value2;
        message.obj = obj;
        handler.sendMessage(message);
        return true;
    }


    public void clearListeners() {
        listeners.clear();
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }
}
