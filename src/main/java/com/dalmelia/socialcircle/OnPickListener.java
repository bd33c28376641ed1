/*
 * Callback told of each picture path whose selection flips, both on select and on deselect.
 */
package com.dalmelia.socialcircle;

public interface OnPickListener {
	public void onPicked(String path);
}
