/*
 * Gesture handler for the create screen. Horizontal flings step through random backgrounds, and
 * single taps toggle text editing depending on whether the text container is showing.
 */
package com.dalmelia.weimicreate;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final NewDalmeliaCreate owner;

    SwipeGestureListener(NewDalmeliaCreate owner) {
        this.owner = owner;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        // Without a picture URL, flings never change the background; with empty text as well, they
        // only show a prompt.
        if (owner.picUrl.length() == 0) {
            if (owner.text.length() == 0) {
                Toast.makeText(owner, "请输入您要发布的内容", Toast.LENGTH_LONG).show();
            }
        } else {
            DisplayMetrics metrics = owner.getResources().getDisplayMetrics();
            // A swipe counts only after 40 dp of horizontal travel, which is 80 px at density 2.0.
            // A leftward swipe moves forward. A rightward swipe moves back, unless FontManager's
            // index is 0 or less, in which case it is clamped to 0 and a hint toast shows.
            if (e1.getX() > e2.getX() && Math.abs(e1.getX() - e2.getX()) > 40 * metrics.density) {
                owner.openRandomPicker(true);
            } else if (e2.getX() > e1.getX() && Math.abs(e2.getX() - e1.getX()) > 40 * metrics.density) {

                if (FontManager.getInstance().index <= 0) {
                    FontManager.getInstance().index = 0;
                    Toast.makeText(owner, "向左滑动更换背景", Toast.LENGTH_SHORT).show();
                } else {
                    owner.openRandomPicker(false);
                }
            }
        }

        // Returns false, so the fling is not consumed.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (owner.textContainer.isShown()) {
            owner.setEditMode(true);
        } else {
            owner.setEditMode(false);
        }
        return false;
    }

}
