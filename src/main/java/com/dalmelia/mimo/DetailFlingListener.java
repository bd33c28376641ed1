/*
 * Gesture listener for the detail screen that closes it on a rightward swipe. It returns false for
 * flings and taps, so other handling of the same touches still runs.
 */
package com.dalmelia.mimo;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class DetailFlingListener extends GestureDetector.SimpleOnGestureListener {
	
	final ActivityMimoDetail detail;
	
	DetailFlingListener(ActivityMimoDetail detail)
	{
		super();
		this.detail = detail;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Offsets are cut to whole pixels. For example, a fling from x=100 to x=350 with 50 pixels
		// of vertical drift gives difX 250 and difY 50, which passes if velocityX exceeds 500.
		int difX = (int) (e2.getX() - e1.getX());
		int difY = (int) (e2.getY() - e1.getY());
		Log.e("activity滑动", "X偏移："+String.valueOf(difX)+"Y偏移:"+ String.valueOf(difY)+"X速度:"+String.valueOf(velocityX));
		// a fast, mostly horizontal swipe to the right leaves the detail page
		if (difX > 200 && Math.abs(velocityX) > 500 && difX > Math.abs(difY) && Math.abs(difY) < 200) {
			detail.exitDetail();
		}
		return false;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
