/*
 * Asks the input method manager to show the soft keyboard for the owner's password field, with no
 * flags.
 */
package com.dalmelia.api;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable{

	final LockScreen owner;

	ShowKeyboardRunnable(LockScreen owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		InputMethodManager in = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		in.showSoftInput(owner.passwordInput, 0);
	}


}
