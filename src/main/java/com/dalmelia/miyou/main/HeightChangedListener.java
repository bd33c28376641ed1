/*
 * Callback that receives left, top, right and bottom bounds. HeightChangeRunnable invokes it from
 * run().
 */
package com.dalmelia.miyou.main;

public interface HeightChangedListener {
	public void onHeightChanged(final int left, final int top, final int right, final int bottom);
}
