package com.dalmelia.newreplyinfo;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ActivityReplyinfoNewVideo activity;

    SwipeBackGestureListener(ActivityReplyinfoNewVideo activitynewvideo) {
        super();
        activity = activitynewvideo;
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        int i = (int) (motionevent1.getX() - motionevent.getX());
        int j = (int) (motionevent1.getY() - motionevent.getY());
        Log.e("activity滑动", (new StringBuilder("X偏移：")).append(String.valueOf(i)).append("Y偏移:").append(String.valueOf(j)).append("X速度:").append(String.valueOf(f)).toString());
        // Finishing needs a rightward move over 200 px, an X speed above 500, more horizontal than
        // vertical travel, and under 200 px vertical drift.
        if (i > 200 && Math.abs(f) > 500F && i > Math.abs(j) && Math.abs(j) < 200) {
            activity.finishToHome();
        }
        // Always false, so the fling is never consumed, even after finishing.
        return false;
    }

    public boolean onSingleTapUp(MotionEvent motionevent) {
        return false;
    }
}
