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
	public int compare(Object arg0, Object arg1) {
		// Both arguments must be Strings, or a ClassCastException is thrown. A null argument fails
		// inside compareTo.
		String s1 = (String)arg0;
		String s2 = (String)arg1;
		return compareStrings(s1, s2);
	}
	
}
