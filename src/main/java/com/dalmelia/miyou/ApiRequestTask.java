/*
 * Runs a newsfeed report call for one topic off the main thread. doInBackground casts its
 * arguments to strings and hands them to requestInBackground, which builds a ContentValues result;
 * onPostExecute then passes that result to handleResult on the main thread.
 */
package com.dalmelia.miyou;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dalmelia.api.SocialApi;

public class ApiRequestTask extends AsyncTask {
	private Activity activity;
	int topicId;
	Bundle extras = new Bundle();
	private String errorCode = "5011";
	private String errorKey = "UPDATArrorcode";
	public ApiRequestTask(Activity activity,int topicId) {
		this.activity = activity;
		this.topicId = topicId;
	}

	/**
	 * Returns empty values when the report call succeeds. If any exception is thrown, errorCode is
	 * stored under errorKey, the same key handleResult looks up.
	 */
	protected ContentValues requestInBackground(String... params) {
		ContentValues result = new ContentValues();
		try {
			SocialApi mSocialApi = new SocialApi();
			mSocialApi.reportNewsfeed(topicId);
			//举报
		} catch (Exception e) {
			result.put(errorKey, errorCode);
			return result;
		}
		return result;
	}

	protected void handleResult(ContentValues result) {
		String errorCode = result.getAsString(errorKey);
		if (errorCode != null && errorCode.equals(this.errorCode)) {
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return requestInBackground((String[]) arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((ContentValues) result);
	}
}
