/*
 * Gives the description field of VideoPublish focus and asks the input method to show its
 * keyboard.
 */
package com.dalmelia.videorecorder;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the description field and opens the keyboard for it.
 */
class ShowKeyboardTask implements Runnable {
	final VideoPublish owner;

	ShowKeyboardTask(VideoPublish owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Focus comes first, as showSoftInput acts on a view that holds it.
		owner.descEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(owner.descEdit, InputMethodManager.SHOW_IMPLICIT);
	}
}
