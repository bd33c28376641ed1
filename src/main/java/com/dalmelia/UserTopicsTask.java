/*
 * Loads one page of a user's topics off the main thread through TopicApi and posts the outcome to
 * the given handler. Failures go out as message 1091. Success goes out as 1090 with the wrapped
 * topic list and page offset, and for the first page also profile figures such as topic count,
 * praise count, friend flags, icon, nickname and registration days. Load mode 0 is reported as
 * mode 1 (refresh) and anything else as mode 2 (load more), the values the handlers check.
 */
package com.dalmelia;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.TopicApi;

import java.util.ArrayList;

public class UserTopicsTask extends
		AsyncTask<String, Integer, ContentValues> {

	private Handler handler;
	private Activity activity;
	private int loadMode;

	private String userId;
	private int totalCount = 0;
	private int praiseCount = 0;
	private int friendFlag = 0;
	private String icon = "";
	private String nickname = null;
	private int offset;
	private int friendCount = 0;
	private boolean isFriend = false;
	private long ageDay = 0;//用户的注册天数
	/**
	 * A failure is marked by this key in the ContentValues; fetchTopics only writes 5011, but
	 * sendResult treats 5009, 5010 and 5011 alike.
	 */
	private static String errorKey = "UPDATArrorcode";
	private static String errorCode5011 = "5011";
	private static String errorCode5010 = "5010";
	private static String errorCode5009 = "5009";
	private ArrayList<ResultHolder> topicList = null;

	public UserTopicsTask(Handler handler, Activity activity, String userId,
			int loadMode) {
		this.handler = handler;
		this.activity = activity;
		this.loadMode = loadMode;
		this.userId = userId;
	}

	/**
	 * A false return or any exception yields 5011. An ApiException with code 1102 leaves values
	 * empty, so a success message goes out with only the fields set before the throw, and
	 * topicList may still be null.
	 */
	protected ContentValues fetchTopics(String... params) {
		ContentValues values = new ContentValues();
		try {
			TopicApi api = new TopicApi(this.activity);
			// A non-numeric userId makes Integer.valueOf throw, which the catch below turns into
			// 5011.
			if (!api.loadUserTopics(this.loadMode, Integer.valueOf(userId))) {
				values.put(errorKey, errorCode5011);
				return values;
			}
			totalCount = api.getTopicNum();
			praiseCount = api.getPraiseNum();
			friendFlag = api.isFriendFlag() ? 1 : 0;
			icon = api.getIcon();
			nickname = api.getNickname();

			offset = api.getOffset();// 当前分页的index
			ageDay = api.getRegTime();
			isFriend = api.isFriend();
			friendCount = api.getFriendNum();
			topicList =  api.getTopics();
		} catch (Exception e) {
			if (e instanceof ApiException) {
				ApiException apiException = (ApiException) e;
				if (apiException.getCode() != 1102) {// 1102不当成错误
					values.put(errorKey, errorCode5011);
				}
			} else {
				values.put(errorKey, errorCode5011);
			}
		}
		return values;
	}

	@Override
	protected ContentValues doInBackground(String... datas) {
		return fetchTopics(datas);
	}

	protected void sendResult(ContentValues values) {
		String errcode = values.getAsString(errorKey);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		// Maps the request page to the handler's mode: 0 becomes 1 and every other page becomes 2.
		if (this.loadMode == 0) {
			bundle.putInt("getusertopicsloadmode", 1);
		} else {
			bundle.putInt("getusertopicsloadmode", 2);
		}
		if (errcode != null
				&& (errcode.equals(errorCode5010)
						|| errcode.equals(errorCode5011) || errcode
						.equals(errorCode5009))) {
			msg.what = 1091;
			msg.setData(bundle);
			this.handler.sendMessage(msg);
		} else {
			msg.what = 1090;
			// Profile figures only ride along with the first page.
			if (this.loadMode == 0) {
				bundle.putInt("getusertopicstotal", totalCount);
				bundle.putInt("getusertopicspraise", praiseCount);
				bundle.putInt("getusertopicfriends", friendFlag);
				bundle.putString("getusertopicicon", icon);
				bundle.putString("getusertopicnickname", nickname);
				bundle.putLong("getusertopicageday", ageDay);
				bundle.putInt("getusertopicfriendcount", friendCount);
				bundle.putBoolean("getusertopicisfriend", isFriend);
			}
			// The topic list is wrapped as the single element of another list, and receivers
			// unwrap it with get(0).
			ArrayList infos = new ArrayList();
			infos.add(topicList);
			bundle.putParcelableArrayList("getusertopicslist", infos);
			bundle.putInt("key_offset",
					offset);
			msg.setData(bundle);
			this.handler.sendMessage(msg);
		}
	}

	@Override
	protected void onPostExecute(ContentValues result) {
		// Runs on the UI thread after doInBackground, so the handler gets exactly one message per
		// task.
		sendResult(result);
	}

}
