/*
 * Gives the owner's edit text focus first, then asks the owner to show the keyboard.
 */
package com.dalmelia.newreplyedit;

class EditFocusRunnable implements Runnable {
	final EditFragment owner;
	
	EditFocusRunnable(EditFragment o) {
		this.owner = o;
	}
	@Override
	public void run() {
		owner.editText.requestFocus();
		owner.setKeyboardVisible(true);
	}
}
