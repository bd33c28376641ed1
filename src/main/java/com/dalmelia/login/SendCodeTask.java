/*
 * Resends a verification code from the verify-code screen through UserApi.sendCodeWithKind,
 * returning 0 or -1 from computeValue for onResult.
 */
package com.dalmelia.login;

import android.app.Activity;
import android.widget.Toast;

import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.TaskCallback;

class SendCodeTask implements TaskCallback {

	final ActivityVerifyCode owner;
	private String encrypt;
	private String type, typePara;
	private String errorMessage;

	public SendCodeTask(ActivityVerifyCode info, String encrypt, String type, String typePara) {
		owner = info;
		errorMessage = "";
		this.encrypt = encrypt;
		this.type = type;
		this.typePara = typePara;
	}

	@Override
	public int computeValue(Activity context) {
		UserApi api = new UserApi(context);
		boolean res = api.sendCodeWithKind(this.encrypt, this.type, this.typePara);
		if (!res) {
			this.errorMessage = api.getErrorMessage();
		}
		return res ? 0 : -1;
	}

	@Override
	public void onResult(int value, Activity context) {
		this.owner.showLoading("", false);
		if (value < 0) {
			// Empty means the server gave no message, so a fixed one is shown instead.
			if (errorMessage.length() == 0) {
				errorMessage = "短信发送失败，请重试";
			}
			Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "验证码短信已经发送到您的手机，请查看", Toast.LENGTH_LONG).show();
			// Clearing destroyed and refilling remainingSeconds restarts the countdown: the timer
			// task posts ticks again, and the click listener ignores taps until the handler sets
			// destroyed back at zero.
			this.owner.destroyed = false;
			this.owner.remainingSeconds = ActivityVerifyCode.COUNTDOWN_SECONDS;
		}
	}

	@Override
	public void onProgress(int current, Activity context) {

	}
}
