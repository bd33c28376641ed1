/*
 * Returns true for every event, so its view consumes every touch it receives.
 */
package com.dalmelia.main;

import android.view.MotionEvent;
import android.view.View;

class MeTouchListener implements View.OnTouchListener {
	
	final MeFragment fragment;
	
	
	MeTouchListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

}
