/*
 * On a touch-down below the header and above the toolbar's top, moves focus from the edit text to
 * rootLayout when the text is shown and non-empty; it never consumes the event.
 */
package com.dalmelia.weimicreate;

import android.view.MotionEvent;
import android.view.View;

 class  HideKeyboardTouchListener implements View.OnTouchListener {
		
	  HideKeyboardTouchListener(final NewDalmeliaCreate owner) {
		this.owner = owner;
	  }


		public boolean onTouch(final View v, final MotionEvent e) {
			if(e.getAction()== MotionEvent.ACTION_DOWN){
				// Touches within the header's height are left alone.
				if(e.getY() <= owner.headerLayout.getHeight())
					return false;
				
				int y = (int)e.getY();
				if(y<owner.toolbar.getTop()){
					if(owner.editText.isShown()&&owner.editText.getText().length()>0){
						owner.rootLayout.setFocusable(true); 
						owner.rootLayout.setFocusableInTouchMode(true);
						owner.rootLayout.requestFocus(); 
					}
				}
			}
			
			return false;
		}
		
		final NewDalmeliaCreate owner;
	}
