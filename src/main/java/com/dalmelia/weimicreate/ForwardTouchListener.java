/*
 * Passes every touch on the view to the owner's gestureDetector and returns true, so the view
 * consumes the whole gesture.
 */
package com.dalmelia.weimicreate;

import android.view.MotionEvent;
import android.view.View;

class  ForwardTouchListener implements View.OnTouchListener {
		ForwardTouchListener(final NewDalmeliaCreate owner) {
			this.owner = owner;
		
		}
		
		public boolean onTouch(final View v, final MotionEvent e) {
		        owner.gestureDetector.onTouchEvent(e);
		        return true;
		}
		
		final NewDalmeliaCreate owner;
	    
	}
