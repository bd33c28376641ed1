/*
 * Gesture callback that turns a fast, mostly horizontal left-to-right fling into onRefresh on the
 * list view's scrollListener; neither callback consumes the event.
 */
package com.dalmelia.homepagelistview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 描述：快速滑动响应手势
 * 
 */
class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	FlingGestureListener(MyPullListView pullListView) {
		this.pullListView = pullListView;
	}

	final MyPullListView pullListView;

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int relativeX = (int) (e2.getX() - e1.getX());
		int relativeY = (int) (e2.getY() - e1.getY());

		final int QTERY = 200;
		final int QTERYX = 200;

		// Example: a fling from x=100,y=300 to x=400,y=350 at velocityX 800 gives relativeX 300
		// and relativeY 50, so it triggers; a leftward fling has negative relativeX and never
		// does.
		if (relativeX > QTERY && Math.abs(velocityX) > 500
				&& relativeX > Math.abs(relativeY)
				&& Math.abs(relativeY) < QTERYX) {// 滑动速度，滑动距离
			if (null != pullListView.scrollListener) {
				pullListView.scrollListener.onRefresh();
			}
		}
		return false;
	}

}
