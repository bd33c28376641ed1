/*
 * When run, shows the soft keyboard for the unbind screen's phoneInput field through the input
 * method service, with no flags.
 */
package com.dalmelia.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class UnbindKeyboardRunnable implements Runnable {

	final ActivityUnBind owner;

	UnbindKeyboardRunnable(final ActivityUnBind owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final InputMethodManager mgr = (InputMethodManager) this.owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(this.owner.phoneInput, 0);
	}

}
