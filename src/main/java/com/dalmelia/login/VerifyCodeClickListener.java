/*
 * Handles taps on the resend control of the verify-code screen, acting only while owner.destroyed
 * is true.
 */
package com.dalmelia.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalmelia.weimicreate.LoadingTask;

class VerifyCodeClickListener implements View.OnClickListener {

	final ActivityVerifyCode owner;

	VerifyCodeClickListener(final ActivityVerifyCode owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		// destroyed becomes true when the countdown handler reaches zero and false when
		// SendCodeTask succeeds, so taps during the countdown do nothing.
		if (this.owner.destroyed) {
			com.c.a.e.e(owner, "inputcoce_click");
			final InputMethodManager mgr = (InputMethodManager) this.owner.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(this.owner.codeInput.getWindowToken(), 0);
			this.owner.showLoading("正在发送验证码", true);
			new LoadingTask(this.owner).start(new SendCodeTask(this.owner, this.owner.encrypt, this.owner.type, this.owner.typePara));
		}
	}

}
