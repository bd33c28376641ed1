/*
 * Ignores each touch yet returns true, which consumes the event so neither the view's own
 * onTouchEvent nor its parents handle it.
 */
package com.dalmelia.weimicreate;

import android.view.MotionEvent;
import android.view.View;

class  ConsumeTouchListener implements View.OnTouchListener {
        
	    ConsumeTouchListener(final NewDalmeliaCreate owner) {
			this.owner = owner;
		
		}
	    
		public boolean onTouch(final View v, final MotionEvent e) {
		        return true;
		}
		
		final NewDalmeliaCreate owner;
}
