/*
 * On each timer tick, while destroyed is false, decrements remainingSeconds and messages the
 * handler.
 */
package com.dalmelia.login;

import android.os.Message;

import java.util.TimerTask;

class VerifyCodeCountdownTimerTask extends TimerTask {

	final ActivityVerifyCode owner;

	VerifyCodeCountdownTimerTask(final ActivityVerifyCode owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!this.owner.destroyed) {
			final Message message = new Message();
			// Post-decrement: with 1 left, what is 1 and the field drops to 0, so the handler
			// shows the reset label.
			message.what = this.owner.remainingSeconds--;
			this.owner.handler.sendMessage(message);
		}
	}

}
