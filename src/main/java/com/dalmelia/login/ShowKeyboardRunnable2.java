/*
 * Asks the input method service to show the soft keyboard for the activity's focusedInput, with no
 * flags. The field is read when the runnable runs, not when it is created.
 */
package com.dalmelia.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable2 implements Runnable {
	final ActivityModifyPass owner;
	ShowKeyboardRunnable2(ActivityModifyPass owner){
		this.owner = owner;
	}
	
	public void run() {
		InputMethodManager inputMgr = (InputMethodManager)owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(owner.focusedInput, 0);
	}
}
