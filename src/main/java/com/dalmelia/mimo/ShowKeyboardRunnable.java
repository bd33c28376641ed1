/*
 * Focuses the publish text field and toggles the soft keyboard; focus is requested first so that
 * the input method serves that field.
 */
package com.dalmelia.mimo;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
	final MimoPulishActivity activity;
	
	ShowKeyboardRunnable(MimoPulishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		activity.editText.requestFocus();
		// A toggle, not a show call, so a keyboard that is already open gets hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		activity.editText.invalidate();
	}
}
