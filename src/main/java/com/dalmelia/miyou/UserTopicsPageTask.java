/*
 * AsyncTask that loads one page of a user's newsfeed through SocialApi, using loadMode to pick the
 * page, and reports it to the handler. On success, items, the load mode and a paging offset go
 * into extras and no code is stored. A false return or any exception stores okCode under errorKey,
 * except ApiException 1407, which stores codeDeleted. sendResult sends 1002 for those codes, and
 * also for 5009 and 5010, and 1001 when no code is present.
 */
package com.dalmelia.miyou;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.SocialApi;

import java.util.ArrayList;

public class UserTopicsPageTask extends AsyncTask {
	public UserTopicsPageTask(Handler handler, Activity activity, int loadMode,
			int userId) {
		this.handler = handler;
		this.activity = activity;
		this.loadMode = loadMode;
		this.userId = userId;
	}

	@Override
	protected Object doInBackground(Object... arg) {
		return requestTopics((String[]) arg);
	}

	@Override
	protected void onPostExecute(Object object) {
		ContentValues values = (ContentValues) object;
		sendResult(values);
	}

	protected ContentValues requestTopics(String... params) {
		ContentValues values = new ContentValues();
		try {
			SocialApi mSocialApi = new SocialApi();
			if (mSocialApi.loadUserNewsfeeds(userId, loadMode)) {
				this.topics = mSocialApi.getFeedItems();
				// the offset comes from the last item that carries one
				if (this.topics != null && this.topics.size() > 0) {
					// Example: items with addtime 900, 850, 0 skip the trailing 0 and set offset
					// to 850. If no item has a positive addtime, offset stays 0.
					for (int i = this.topics.size() - 1; i >= 0; i--) {
						FeedItem temp = this.topics.get(i);
						if (temp.addtime > 0) {
							offset = (int) temp.addtime;
							break;
						}
					}
				}
				putTopics();
				return values;

			} else {
				values.put(errorKey, okCode);
				return values;
			}

		} catch (Exception e) {
			// Only ApiException code 1407 is told apart from other failures.
			if ((e instanceof ApiException)
					&& (((ApiException) e).getCode() == 1407)) {
				values.put(errorKey, codeDeleted);
				return values;

			} else {
				values.put(errorKey, okCode);
				return values;
			}
		}

	}

	public void putTopics() {

		// The mode is passed on as 1 for loadMode 0 and as 2 for any other value.
		if (loadMode == 0) {
			extras.putInt("getusertopicsloadmode", 1);
		} else {
			extras.putInt("getusertopicsloadmode", 2);
		}

		ArrayList datas = new ArrayList();
		datas.add(topics);
		// The whole list is wrapped as the single element under "keydata".
		extras.putParcelableArrayList("keydata", datas);
		extras.putInt("key_offset", offset);

	}

	protected void sendResult(ContentValues values) {

		String code = values.getAsString(errorKey);
		Message message = new Message();
		if (code != null && (code.equals(codeTopicsPartial)
				|| code.equals(okCode) || code.equals(codeTopicsEmpty)||code.equals(codeDeleted))) {
			// "key_more" is set to 1407 only for a deleted source. The 1002 branch runs with or
			// without it, and its extras have no "keydata".
			if (code.equals(codeDeleted)) {
				extras.putInt("key_more", 1407);
			}
			message.what = 1002;

			message.setData(extras);
			handler.sendMessage(message);

		} else {
			message.what = 1001;
			message.setData(extras);
			handler.sendMessage(message);
		}

	}

	private Handler handler;
	private Activity activity;
	/**
	 * Stays 0 unless some loaded item has a positive addtime.
	 */
	int offset;
	int userId;
	Bundle extras = new Bundle();
	int loadMode;
	private ArrayList<FeedItem> topics = null;

	private static String okCode = "5011";
	private static String codeTopicsEmpty = "5009";
	private static String codeTopicsPartial = "5010";
	private static String codeDeleted = "1407";
	private static String errorKey = "UPDATArrorcode";
}
