/*
 * Opens the soft keyboard for whichever field the register screen holds in focusedInput, read at
 * the moment run() executes.
 */
package com.dalmelia.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class RegisterPasswordKeyboardRunnable implements Runnable {

	final ActivityRegister owner;

	RegisterPasswordKeyboardRunnable(final ActivityRegister owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final InputMethodManager mgr = (InputMethodManager) this.owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard with no extra options.
		mgr.showSoftInput(this.owner.focusedInput, 0);
	}

}
