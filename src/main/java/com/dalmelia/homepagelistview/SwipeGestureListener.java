/*
 * Gesture callbacks for a SlideListView. A fast rightward fling calls the view's slideListener,
 * and neither callback ever consumes the event.
 */
package com.dalmelia.homepagelistview;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SlideListView listView;

    SwipeGestureListener(SlideListView view) {
        this.listView = view;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int xOffset = (int) (e2.getX() - e1.getX());
        int yOffset = (int) (e2.getY() - e1.getY());
        Log.e("activity滑动", "X偏移：" + String.valueOf(xOffset) + "Y偏移:" + String.valueOf(yOffset) + "X速度:" + String.valueOf(velocityX));
        // Firing needs more than 200 px of rightward travel, a horizontal speed above 500 px/s,
        // more horizontal than vertical travel, and under 200 px of vertical travel. For example,
        // dx 300, dy 50 and vx 800 fire; any leftward dx never does.
        if (xOffset > 200 && Math.abs(velocityX) > 500.0f && xOffset > Math.abs(yOffset) && Math.abs(yOffset) < 200 && this.listView.slideListener != null) {
            this.listView.slideListener.onSwipe();
        }
        // Returning false leaves the fling for other handlers even after the swipe fired.
        return false;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
