/*
 * Changes the account's password through UserApi and shows the outcome. computeValue returns 0 on
 * success or -1 on failure, and keeps the API's error text on failure. onResult then turns off the
 * loading state and shows a toast; on success it also saves the new password locally and closes
 * the screen.
 */
package com.dalmelia.login;

import android.app.Activity;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.TaskCallback;

class ModifyPassTask  implements TaskCallback{
	final ActivityModifyPass owner;
	String account;
	String password;
	String errorMessage;
	
	public ModifyPassTask (ActivityModifyPass owner, String account, String password) {
		this.owner = owner;
		this.errorMessage = "";
		this.account = account;
		this.password = password;
		
	}
	
	@Override
	public int computeValue(Activity activity)
	{
		UserApi api = new UserApi(activity);
		boolean ret = api.changePassword(account, password);
		if(!ret){
			this.errorMessage = api.getErrorMessage();
		}
		return ret?0:-1;
	}

	@Override
	public void onResult(int ret, Activity activity)
	{
		owner.setLoadingState(false);
		if (ret < 0) {
			// Covers an API that fails with null or empty error text, so the failure toast always
			// has a message.
			if (errorMessage == null || errorMessage.length() == 0) {
				errorMessage = "修改密码失败，请重试";
			}
			Toast.makeText(activity, this.errorMessage, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "修改密码成功", Toast.LENGTH_SHORT).show();
			//保存下修改后的密码
			new UserApi(activity).saveLocalPass(password);
			activity.finish();
			owner.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		}
	}

	@Override
	public void onProgress(int progress, Activity activity)
	{
	}
}
