/*
 * Enables submit only while the old, new and confirmation fields each hold at least 6 characters,
 * and checks again whenever a watched field changes.
 */
package com.dalmelia.login;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher{
	final ActivityModifyPass owner;
	
	PasswordTextWatcher(ActivityModifyPass owner){
		this.owner = owner;
	}
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String pass1 = owner.readText(owner.oldPassInput);
		String pass2 = owner.readText(owner.newPassInput);
		String pass3 = owner.readText(owner.verifyPassInput);
		// Example: with lengths 6, 8 and 5, submit is disabled; a null from readText also counts
		// as too short.
		if(pass1 != null && pass1.length() >= 6 && pass2 != null && pass2.length() >= 6 && pass3 != null && pass3.length() >= 6){
			owner.setSubmitEnabled(true);
		}else{
			owner.setSubmitEnabled(false);
		}
	}

}
