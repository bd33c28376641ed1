/*
 * When run, shows the soft keyboard for the verify-code screen's codeInput field through the input
 * method service, with no flags.
 */
package com.dalmelia.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class VerifyCodeKeyboardRunnable implements Runnable {

	final ActivityVerifyCode owner;

	VerifyCodeKeyboardRunnable(final ActivityVerifyCode owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final InputMethodManager mgr = (InputMethodManager) this.owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(this.owner.codeInput, 0);
	}

}
