package com.dalmelia.chat;

import java.util.Observable;

/**
 * Observable that dispatches adapter events to its observers.
 */
class ChangeNotifier extends Observable {
    public void notifyChanged(Object chatEvent) {
        // Observable ignores notifyObservers unless setChanged is called first.
        setChanged();
        notifyObservers(chatEvent);
    }
}
