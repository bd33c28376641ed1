/*
 * After each edit of a register-screen field, passes true to the owner's setLoading when the
 * password has at least 6 characters and the mobile exactly 11, otherwise false.
 */
package com.dalmelia.login;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterPasswordInputWatcher implements TextWatcher {

	final ActivityRegister owner;

	RegisterPasswordInputWatcher(final ActivityRegister owner) {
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
		final String mobile = this.owner.readText(this.owner.mobileInput);
		final String pass = this.owner.readText(this.owner.passwordInput);
		// Null from readText counts as incomplete, just like a short value.
		if (pass == null || pass.length() < 6 || mobile == null || mobile.length() != 11) {
			this.owner.setLoading(false);
			return;
		}
		this.owner.setLoading(true);
	}
}
