/*
 * Runs the lock-screen login off the main thread and reports back to the owner: onUnlockSuccess
 * when login returns true, onPasswordWrong otherwise.
 */
package com.dalmelia.api;

import android.os.AsyncTask;

import com.dalmelia.CommonUtils;

class LoginTask extends AsyncTask<String, Void, Boolean> {
	
	final LockScreen owner;
	
	LoginTask(LockScreen owner){
		this.owner = owner;
	}
	
	
	/**
	 * Expects the mobile number first and the password second. The password goes through
	 * CommonUtils.md5 before login, and any exception leaves false, so it is reported as a wrong
	 * password.
	 */
	protected Boolean checkCode(String... params) {
		String mobile = params[0];
		String encryptName =  CommonUtils.desEncrypt(mobile,"YOUR_KEY");
		String password = params[1];
		boolean loginResult = false;
		try {
			loginResult = owner.userPrefs.login(mobile, CommonUtils.md5(password), encryptName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginResult;
	}
	
	protected void onResult(Boolean result) {
		if (result) {
			owner.onUnlockSuccess();
		} else {
			owner.onPasswordWrong();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return checkCode(params);
	}
	
	protected void onPostExecute(Boolean result) {
		onResult(result);
	}

}
