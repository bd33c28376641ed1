/*
 * Closes ActivitySlideClose on a quick rightward fling. If the activity has an mListener set, the
 * close is handed to it. Otherwise the activity finishes with the userinfo slide animation.
 */
package com.dalmelia;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SlideCloseGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ActivitySlideClose activity;

    SlideCloseGestureListener(ActivitySlideClose activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 水平向右快速滑动时关闭页面
        int disX = (int) (e2.getX() - e1.getX());
        int disY = (int) (e2.getY() - e1.getY());
        Log.e("activity滑动", "X偏移：" + disX + "Y偏移:" + disY + "X速度:" + velocityX);
        // All four conditions must hold. dx 300, dy 50 and vx 800 closes the screen. dx 300 with
        // dy 250 does not, because the vertical drift reaches 200.
        if (disX > 200 && Math.abs(velocityX) > 500 && disX > Math.abs(disY)
                && Math.abs(disY) < 200) {
            if (activity.mListener != null) {
                activity.mListener.onSlideClosed();
            } else {
                activity.finish();
                activity.overridePendingTransition(R.anim.userinfo_left_in,
                        R.anim.userinfo_right_out);
            }
        }
        // Returns false even after closing, so the event is never reported as consumed.
        return false;
    }
}
