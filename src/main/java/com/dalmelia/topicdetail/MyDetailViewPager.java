/*
 * A ViewPager whose scrollTo only moves the page while swipeLocked is true. onTouchEvent drives
 * that flag. A touch-down clears it, so scrolling is blocked until the drag is judged horizontal.
 * It is set again on release or cancel, so the settle scroll can run. Until the first gesture ends
 * or setSwipeLocked(true) is called, scrollTo calls are dropped.
 */
package com.dalmelia.topicdetail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyDetailViewPager extends ViewPager {
    boolean swipeLocked = false;
    int startX = 0;
    /**
     * Sum of the absolute vertical steps since the last touch-down, compared against totalDeltaX
     * to judge the drag direction.
     */
    private float totalDeltaY;
    private float totalDeltaX;
    private boolean dragging = false;
    private int downX;
    private int lastX;
    private int lastY;
    Context context;

    public MyDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDetailViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.totalDeltaY = 0;
                this.totalDeltaX = 0;
                // The last position is stored as an int, so each step is measured from a truncated
                // coordinate.
                this.lastX = (int) event.getX();
                this.lastY = (int) event.getY();
                swipeLocked = false;
                startX = (int) event.getX();
                this.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Steps add up by absolute value, so back-and-forth motion still counts. Moves of
                // (+6, +2) then (+6, +2) give X 12 against Y 4. X exceeds both Y and 10, so the
                // drag locks on the second move.
                this.totalDeltaX += Math.abs(x - this.lastX);
                this.totalDeltaY += Math.abs(y - this.lastY);
                this.lastX = (int) x;
                this.lastY = (int) y;
                long now = event.getEventTime();
                // a mostly horizontal drag keeps the parent from taking the touch
                if (totalDeltaX > totalDeltaY && this.totalDeltaX > 10 && !this.dragging) {
                    this.dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(
                            true);
                    swipeLocked = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The parent may intercept touches again once the finger lifts or the gesture is
                // cancelled.
                getParent().requestDisallowInterceptTouchEvent(
                        false);
                swipeLocked = true;
                this.dragging = false;
                break;
            default:
                break;
        }

        // Every event still reaches ViewPager, which does the paging itself. Only its scrolls are
        // filtered by scrollTo.
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (swipeLocked) {
            super.scrollTo(x, y);
        }
    }
}
