/*
 * Focuses the circle's edit box and toggles the soft keyboard, so that typing can start straight
 * away.
 */
package com.dalmelia.socialcircle;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
	final CreateBlogofSocialCircle circle;

	ShowKeyboardRunnable(CreateBlogofSocialCircle circle) {
		this.circle = circle;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) circle.editText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		circle.editText.requestFocus();
		// This toggles rather than shows the keyboard: if it is already up, this call hides it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// Redraws the edit box after the focus change.
		circle.editText.invalidate();
	}
}
