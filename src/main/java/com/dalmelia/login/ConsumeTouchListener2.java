/*
 * Claims every touch on the view it is set on by returning true, so the view's own touch handling
 * never runs.
 */
package com.dalmelia.login;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener2 implements View.OnTouchListener {
	final ActivityModifyPass owner;

	ConsumeTouchListener2(ActivityModifyPass owner){
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
