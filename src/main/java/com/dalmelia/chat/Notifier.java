/*
 * Observable whose notifyChanged always reaches observers, because setChanged is called before
 * notifyObservers.
 */
package com.dalmelia.chat;

import java.util.Observable;

class Notifier extends Observable {
	public void notifyChanged(Object o) {
		setChanged();

		notifyObservers(o);
	}
}
