/*
 * Updates the countdown label from owner.remainingSeconds on each message; the message contents
 * are not read.
 */
package com.dalmelia.login;

import android.os.Handler;
import android.os.Message;

class VerifyCodeCountdownHandler extends Handler {

	final ActivityVerifyCode owner;

	VerifyCodeCountdownHandler(final ActivityVerifyCode owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		// At zero it sets destroyed, which stops tick posts and enables resend, and refills the
		// counter for the next round.
		if (this.owner.remainingSeconds <= 0) {
			this.owner.destroyed = true;
			this.owner.remainingSeconds = ActivityVerifyCode.COUNTDOWN_SECONDS;
			this.owner.countdownText.setText("重新获取");
		} else {
			final String s = this.owner.remainingSeconds + "秒后重新获取";
			this.owner.countdownText.setText(s);
		}
	}

}
