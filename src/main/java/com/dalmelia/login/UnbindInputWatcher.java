/*
 * After each edit, passes true to the unbind screen's setLoading when the phone field holds
 * exactly 11 characters, else false; no password is checked.
 */
package com.dalmelia.login;

import android.text.Editable;
import android.text.TextWatcher;

class UnbindInputWatcher implements TextWatcher {

	final ActivityUnBind owner;

	UnbindInputWatcher(final ActivityUnBind owner) {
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
		final String m = this.owner.readText(this.owner.phoneInput);
		// 12 characters gives false just like 10.
		if (m == null || m.length() != 11) {
			this.owner.setLoading(false);
			return;
		}
		this.owner.setLoading(true);
	}
}
