/*
 * When run, asks the input method manager to show the soft keyboard for the register screen's
 * mobileInput field, with no flags.
 */
package com.dalmelia.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class RegisterPhoneKeyboardRunnable implements Runnable {

	final ActivityRegister owner;

	RegisterPhoneKeyboardRunnable(final ActivityRegister owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final InputMethodManager mgr = (InputMethodManager) this.owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(this.owner.mobileInput, 0);
	}

}
