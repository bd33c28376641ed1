/*
 * Raw Comparator that casts both arguments to String and orders them with String.compareTo.
 * Non-strings throw ClassCastException.
 */
package com.dalmelia.api;

import java.util.Comparator;

class StringComparator implements Comparator {
	
	final ServerClient owner;
	
	StringComparator(ServerClient owner) {
		this.owner = owner;
	}
	
	public int compareStrings(String s1, String s2) {
		return s1.compareTo(s2);
	}

	@Override
	public int compare(Object first, Object second) {
		String s1 = (String)first;
		String s2 = (String)second;
		return compareStrings(s1, s2);
	}
	
}
