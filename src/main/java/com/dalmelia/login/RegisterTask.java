/*
 * Requests an SMS verification code for registration and, once it is sent, opens
 * ActivityVerifyCode for result. computeValue calls UserApi.sendCodeWithKind with the encrypt,
 * type and type parameter and returns 0 or -1 with no minimum delay, and onResult then reacts on
 * the register screen.
 */
package com.dalmelia.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalmelia.api.UserApi;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.TaskCallback;

class RegisterTask implements TaskCallback {

	final ActivityRegister owner;
	private String errorMessage;

	private String phone;
	private String type;
	private String typeParam;
	private String encrypt;

	public RegisterTask(ActivityRegister info, String phone, String type, String typeParam, String encrypt) {
		owner = info;
		errorMessage = "";
		this.phone = phone;
		this.type = type;
		this.typeParam = typeParam;
		this.encrypt = encrypt;
	}

	@Override
	public int computeValue(Activity context) {
		UserApi api = new UserApi(context);
		boolean res = api.sendCodeWithKind(encrypt, type, typeParam);
		if (!res) {
			this.errorMessage = api.getErrorMessage();
		}
		return res ? 0 : -1;
	}

	@Override
	public void onResult(int value, Activity context) {
		this.owner.showLoading("", false);
		if (value < 0) {
			// Null is checked as well, since getErrorMessage's result is stored unchanged.
			if (errorMessage == null || errorMessage.length() == 0) {
				UserApi userApi = new UserApi(MyApplication.getInstance());
				com.c.a.e.a(MyApplication.getInstance(), userApi.getUserNumber());
				com.c.a.e.e(context, "sendcode_fail");
				errorMessage = "短信发送失败，请重试";
			}
			Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
			// After a failure the owner gets setLoading(true), the value the input watchers pass
			// for complete input.
			this.owner.setLoading(true);
		} else {
			UserApi userApi = new UserApi(MyApplication.getInstance());
			com.c.a.e.a(MyApplication.getInstance(), userApi.getUserNumber());
			com.c.a.e.e(context, "sendcode");
			Intent intent = new Intent(context, ActivityVerifyCode.class);
			intent.putExtra("type", this.type);
			intent.putExtra("type_para", this.typeParam);
			intent.putExtra("mobile", this.phone);
			intent.putExtra("encrypt", this.encrypt);
			// Started from context, the activity given to onResult, with
			// ActivityVerifyCode.REQUEST_CODE as the request code.
			context.startActivityForResult(intent, ActivityVerifyCode.REQUEST_CODE);
		}
	}

	@Override
	public void onProgress(int current, Activity context) {

	}

}
