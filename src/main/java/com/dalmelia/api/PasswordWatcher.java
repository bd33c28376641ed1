/*
 * Keeps the owner's unlock button in step with the password field: once the text reaches
 * minPasswordLength the button is enabled and white; below that it is disabled, drawn in
 * partwhite, and the error is hidden.
 */
package com.dalmelia.api;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;

import com.dalmelia.R;

class PasswordWatcher implements TextWatcher{

	final LockScreen owner;

	PasswordWatcher(LockScreen owner){
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// With a minimum of 6, five characters disable the button and the sixth enables it.
		if(text.length()>= owner.minPasswordLength){
			ColorStateList colors = owner.activity.getResources().getColorStateList(R.color.white);
			owner.unlockButton.setTextColor(colors);
			owner. unlockButton.setEnabled(true);
		}else{
			ColorStateList colors = owner.activity.getResources().getColorStateList(R.color.partwhite);
			owner.unlockButton.setTextColor(colors);
			owner.unlockButton.setEnabled(false);
			owner.hideError();
		}
	}

}
