/*
 * Captures left, top, right and bottom bounds when constructed. When run, it passes them to the
 * sizeListener of the given HeightChangedLayout. The listener is read at run time, not at
 * construction.
 */
package com.dalmelia.miyou.main;

class HeightChangeRunnable implements Runnable{
	final HeightChangedLayout layout;
	private final int mLeft;
	private final int mTop;
	private final int mRight;
	private final int mBottom;
	
	HeightChangeRunnable(HeightChangedLayout heightChangedLayout,int left , final int top, final int right, final int bottom){
		layout = heightChangedLayout;
		mLeft = left;
		mTop  = top;
		mRight = right;
		mBottom  = bottom;
	}
	@Override
	public void run() {
		layout.sizeListener.onHeightChanged(mLeft,mTop,mRight,mBottom);
	}
}
