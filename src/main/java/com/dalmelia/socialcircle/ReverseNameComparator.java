/*
 * Orders strings in descending order, ignoring case; the picker uses it to sort picture names and
 * paths.
 */
package com.dalmelia.socialcircle;

import java.util.Comparator;

class ReverseNameComparator implements Comparator {
	final ImagePickerActivity activity;

	ReverseNameComparator(ImagePickerActivity activity) {
		this.activity = activity;
	}

	// 忽略大小写的倒序比较
	public int compareIgnoreCaseReversed(String lhs, String rhs) {
		// Swapping the operands reverses the natural order, so "b" comes before "A".
		return rhs.compareToIgnoreCase(lhs);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// The elements must be Strings; anything else fails on the cast.
		return compareIgnoreCaseReversed((String) lhs, (String) rhs);
	}

}
