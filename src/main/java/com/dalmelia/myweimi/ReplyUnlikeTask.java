/*
 * Calls topicApi.deleteReply for one topic off the UI thread and posts the outcome to a Handler.
 * unlikeReply stores the boolean result in succeeded, or ERROR_CODE_THREE if the call throws.
 * handleUnlikeResult posts 1150 on true, and 1151 on false or error.
 */
package com.dalmelia.myweimi;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserInfo;

import java.util.ArrayList;

public class ReplyUnlikeTask extends AsyncTask {
	
	private static String ERROR_CODE_ONE = "5009";
	private static String ERROR_CODE_TWO = "5010";
	private static String ERROR_CODE_THREE = "5011";
	private static String ERROR_KEY = "UPDATArrorcode";
	
	private Handler handler;
	private Activity activity;
	private int topicId;
	boolean succeeded = false;
	private int listId = 0;
	
	private ArrayList<UserInfo> replies = null;
	
	public ReplyUnlikeTask(Handler handler, Activity activity, int topicId, int listId) {
		this.handler = handler;
		this.activity = activity;
		this.topicId = topicId;
		this.listId = listId;
	}

	protected ContentValues unlikeReply(String... params) {
		ContentValues values = new ContentValues();
		try {
			TopicApi topicApi = new TopicApi(activity);
			// A false return leaves values empty and is told apart from success only by succeeded.
			succeeded = topicApi.deleteReply(topicId);
		} catch (Exception e) {
			values.put(ERROR_KEY, ERROR_CODE_THREE);
		}
		
		return values;
	}
	
	protected void handleUnlikeResult(ContentValues values) {
		String errorCode = values.getAsString(ERROR_KEY);
		Message msg = new Message();
		Bundle data = new Bundle();
		// Every outcome carries both ids, so receivers can act only on list id 2 and a positive
		// topic id.
		data.putInt("deletetid", topicId);
		data.putInt("deletelistid", listId);
		if (errorCode != null
				&& (errorCode.equals(ERROR_CODE_TWO) 
					|| errorCode.equals(ERROR_CODE_THREE)
					|| errorCode.equals(ERROR_CODE_ONE))) {
			msg.what = 1151;
			msg.setData(data);
			handler.sendMessage(msg);
		}
		else {
			if (succeeded) {
				msg.what = 1150;
			} else{
				msg.what = 1151;
			}
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return unlikeReply((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleUnlikeResult((ContentValues) result);
	}
}
