/*
 * Requests a verification code for unbinding and, on success, opens ActivityVerifyCode for result
 * with the request details as extras. computeValue returns 0 or -1 from UserApi.sendCodeWithKind,
 * and onResult hides the loading indicator first.
 */
package com.dalmelia.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.TaskCallback;

class UnbindTask implements TaskCallback {

	final ActivityUnBind owner;
	private String errorMessage;

	private String phone;
	private String type;
	private String typeParam;
	private String encrypt;

	public UnbindTask(ActivityUnBind info, String phone, String type, String typeParam, String encrypt) {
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
			// Failure toasts the server message, or a fixed one when that is null or empty;
			// nothing else on the unbind screen changes.
			if (errorMessage == null || errorMessage.length() == 0) {
				errorMessage = "短信发送失败，请重试";
			}
			Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(context, ActivityVerifyCode.class);
			intent.putExtra("type", this.type);
			intent.putExtra("type_para", this.typeParam);
			intent.putExtra("mobile", this.phone);
			intent.putExtra("encrypt", this.encrypt);
			// Started from context, the activity given to onResult, with
			// ActivityVerifyCode.REQUEST_CODE.
			context.startActivityForResult(intent, ActivityVerifyCode.REQUEST_CODE);
		}
	}

	@Override
	public void onProgress(int current, Activity context) {

	}

}
