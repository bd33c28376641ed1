/*
 * Watches the code field and, once it holds exactly 6 characters, hides the keyboard and starts
 * the task matching owner.type: BindPhoneTask, UnbindCallback or RegisterAccountTask, each under a
 * LoadingTask with a loading message.
 */
package com.dalmelia.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.LoadingTask;

class VerifyCodeInputWatcher implements TextWatcher {

	final ActivityVerifyCode owner;

	VerifyCodeInputWatcher(final ActivityVerifyCode owner) {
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
		final String code = this.owner.readText(this.owner.codeInput);
		// Runs on every edit, so any edit that leaves 6 characters, such as retyping the last
		// digit, starts a new request.
		if (code == null || code.length() != 6) {
			return;
		}
		final InputMethodManager mgr = (InputMethodManager) this.owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(this.owner.codeInput.getWindowToken(), 0);
		// Type matching ignores case; a type equal to none of the three kinds only hides the
		// keyboard.
		if (this.owner.type.equalsIgnoreCase(UserApi.kindBind)) {
			this.owner.showLoading("正在绑定", true);
			new LoadingTask(this.owner).start(new BindPhoneTask(this.owner, this.owner.mobile, this.owner.typePara, code, this.owner.encrypt));
		} else if (this.owner.type.equalsIgnoreCase(UserApi.kindUnbind)) {
			this.owner.showLoading("正在解除绑定", true);
			// The unbind task gets the encrypt value and the code but not the mobile number.
			new LoadingTask(this.owner).start(new UnbindCallback(this.owner, this.owner.encrypt, code));
		} else if (this.owner.type.equalsIgnoreCase(UserApi.kindRegister)) {
			this.owner.showLoading("正在注册", true);
			new LoadingTask(this.owner).start(new RegisterAccountTask(this.owner, this.owner.mobile, this.owner.typePara, code, this.owner.encrypt));
		}
	}
}
