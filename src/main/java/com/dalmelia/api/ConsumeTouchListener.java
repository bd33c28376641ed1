package com.dalmelia.api;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ConsumeTouchListener implements OnTouchListener{

	final LockScreen owner;

	ConsumeTouchListener(LockScreen owner){
		this.owner = owner;
	}

	// Swallows every touch so nothing underneath receives it.
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return true;
	}

}
