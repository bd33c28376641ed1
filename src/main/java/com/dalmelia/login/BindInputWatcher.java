/*
 * After every edit to the bind screen's fields, passes true or false to the owner's
 * setLoadingState according to whether both inputs look complete.
 */
package com.dalmelia.login;

import android.text.Editable;
import android.text.TextWatcher;

class BindInputWatcher implements TextWatcher {

	final ActivityBind owner;

	BindInputWatcher(final ActivityBind owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		final String number = this.owner.readText(this.owner.numberInput);
		final String pass = this.owner.readText(this.owner.passInput);
		// Needs a password of at least 6 characters and a number of exactly 11; a 10-character
		// number gives false even with a long password.
		if (pass == null || pass.length() < 6 || number == null || number.length() != 11) {
			this.owner.setLoadingState(false);
			return;
		}
		this.owner.setLoadingState(true);
	}
}
