/*
 * Marks itself changed before notifying, because Observable skips its observers otherwise; each
 * call reaches the observers.
 */
package com.dalmelia.main;

import java.util.Observable;

public class MeObservable extends Observable {
	
	public void notifyChange(Object o) {
		setChanged();
		notifyObservers(o);
	}

}
