/*
 * Consumes every touch on the view it is attached to by returning true, so no touch goes further.
 */
package com.dalmelia.login;

import android.view.MotionEvent;
import android.view.View;

class RegisterTouchBlocker implements View.OnTouchListener {

	final ActivityRegister owner;

	RegisterTouchBlocker(final ActivityRegister owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return true;
	}

}
