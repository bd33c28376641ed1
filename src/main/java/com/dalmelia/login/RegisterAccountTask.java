/*
 * Completes registration with the entered verification code for the verify-code screen.
 * computeValue calls UserApi.register, pads the call to at least one second and returns 0 or -1.
 * onResult hides the loading indicator, then either toasts an error or sets a result and closes
 * the screen.
 */
package com.dalmelia.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.TaskCallback;

class RegisterAccountTask implements TaskCallback {

	final ActivityVerifyCode owner;
	private String mobile;
	private String typePara;
	private String code;
	private String encrypt;
	/**
	 * Holds the server's message after a failed call and stays empty otherwise.
	 */
	private String errorMessage;

	public RegisterAccountTask(ActivityVerifyCode info, String mobile, String typePara, String code, String encrypt) {
		owner = info;
		errorMessage = "";
		this.mobile = mobile;
		this.typePara = typePara;
		this.code = code;
		this.encrypt = encrypt;
	}

	@Override
	public int computeValue(Activity context) {
		long begin = System.currentTimeMillis();
		UserApi api = new UserApi(context);
		boolean res = api.register(this.mobile, this.typePara, this.code, this.encrypt);
		if (!res) {
			errorMessage = api.getErrorMessage();
		}
		long now = System.currentTimeMillis();

		// keep the loading dialog visible for at least one second
		if ((now - begin) < 1000) {
			try {
				Thread.sleep(1000 - (now - begin));
			} catch (Exception ex) {
			}
		}
		return res ? 0 : -1;
	}

	@Override
	public void onResult(int value, Activity context) {
		owner.showLoading("", false);
		if (value < 0) {
			// The com.c.a.e calls and the fixed message happen only when the server gave no
			// message; a server message is shown as it is.
			if (errorMessage.length() == 0) {
				UserApi userApi = new UserApi(MyApplication.getInstance());
				com.c.a.e.a(MyApplication.getInstance(), userApi.getUserNumber());
				com.c.a.e.e(context, "verifycodefail");
				errorMessage = "注册失败，请重试";
			}
			Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
		} else {
			UserApi userApi = new UserApi(MyApplication.getInstance());
			com.c.a.e.a(MyApplication.getInstance(), userApi.getUserNumber());
			com.c.a.e.e(context, "regsucc");
			com.c.a.e.d(context);
			Intent intent = new Intent();
			// Result code 0 with an empty intent, then finish; the transition is set right after
			// finish so it applies to this exit.
			owner.setResult(0, intent);
			Toast.makeText(context, "注册成功！", Toast.LENGTH_LONG).show();
			owner.finish();
			owner.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		}
	}

	@Override
	public void onProgress(int current, Activity context) {

	}
}
