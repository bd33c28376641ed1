/*
 * Gesture listener that finishes to home on a fast rightward, mostly horizontal fling; both of its
 * overrides return false.
 */
package com.dalmelia.newreplyinfo;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ActivityReplyinfoNewVideo activity;

    SwipeBackGestureListener(ActivityReplyinfoNewVideo activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int xOffset = (int) (e2.getX() - e1.getX());
        int yOffset = (int) (e2.getY() - e1.getY());
        Log.e("activity滑动", (new StringBuilder("X偏移：")).append(String.valueOf(xOffset)).append("Y偏移:").append(String.valueOf(yOffset)).append("X速度:").append(String.valueOf(velocityX)).toString());
        // Needs over 200 px rightward, over 500 px/s horizontal speed, more horizontal than
        // vertical travel and under 200 px vertical drift; dx 300, dy 50, vx 800 qualifies.
        if (xOffset > 200 && Math.abs(velocityX) > 500F && xOffset > Math.abs(yOffset) && Math.abs(yOffset) < 200) {
            activity.finishToHome();
        }
        // Returning false leaves the fling unconsumed for other handlers.
        return false;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
