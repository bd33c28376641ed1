/*
 * Observable that marks itself changed before each notify.
 */
package com.dalmelia.chat;

import java.util.Observable;

class ChatNotifier extends Observable {
    public void notifyChanged(Object data) {
        // Observable.notifyObservers does nothing unless setChanged has been called first, so both
        // calls are needed.
        setChanged();
        notifyObservers(data);
    }
}
