/*
 * Binds a mobile number with the entered verification code and reports the outcome on the
 * verify-code screen. computeValue calls UserApi.bindMobile and returns 0 or -1, and onResult uses
 * that value to either toast an error or close the screen with a result.
 */
package com.dalmelia.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.TaskCallback;

class BindPhoneTask implements TaskCallback {

	final ActivityVerifyCode owner;
	private String mobile;
	private String typePara;
	private String code;
	private String encrypt;
	/**
	 * Starts empty and is filled only when the API call fails; onResult swaps in a fixed message
	 * if it is still empty.
	 */
	private String errorMessage;

	public BindPhoneTask(ActivityVerifyCode info, String mobile, String typePara, String code, String encrypt) {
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
		boolean res = api.bindMobile(this.typePara, this.mobile, this.code, this.encrypt);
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
			if (errorMessage.length() == 0) {
				errorMessage = "绑定失败，请重试";
			}
			Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent();
			// Result code 0 with an empty intent goes back to the caller before finish, and the
			// transition is set right after finish so it applies to this exit.
			owner.setResult(0, intent);
			Toast.makeText(context, "绑定成功！", Toast.LENGTH_LONG).show();
			owner.finish();
			owner.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		}
	}

	@Override
	public void onProgress(int current, Activity context) {

	}
}
