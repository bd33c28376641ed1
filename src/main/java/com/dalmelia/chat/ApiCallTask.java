/*
 * Runs ChatApi.forbidUser for target with sendFlag off the UI thread and reduces the outcome to 0
 * on success or -1 on any Throwable. onPostExecute then shows a short failure toast for -1 only
 * and stays silent on success.
 */
package com.dalmelia.chat;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalmelia.api.ChatApi;

/** 在后台调用 ChatApi 接口 */
public class ApiCallTask extends AsyncTask<String, Void, Integer> {

	private Activity activity;
	private String target;
	private boolean sendFlag;

	public ApiCallTask(Activity activity, String target, boolean sendFlag) {
		this.activity = activity;
		this.target = target;
		this.sendFlag = sendFlag;
	}

	@Override
	protected Integer doInBackground(String... params) {
		ChatApi chatApi = new ChatApi(this.activity);
		try {
			chatApi.forbidUser(this.target, this.sendFlag);
		} catch (Throwable e) {
			return -1;
		}
		return 0;
	}

	// return 0 成功， -1 失败
	@Override
	protected void onPostExecute(Integer result) {
		if (result != null && result == -1) {
			Toast.makeText(this.activity.getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
		}
	}

}
