/*
 * Deletes one topic through topicApi.deleteTopic off the UI thread and reports to a Handler.
 * removeReply sets succeeded only when the call returns true; a false return or an exception
 * stores ERROR_CODE_THREE. handleRemoveResult then posts 1150 on success or 1151 otherwise, with
 * deletetid and deletelistid in every message.
 */
package com.dalmelia.myweimi;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.TopicApi;

public class ReplyRemoveTask extends AsyncTask {
	
	private static String ERROR_CODE_ONE = "5009";
	private static String ERROR_CODE_TWO = "5010";
	private static String ERROR_CODE_THREE = "5011";
	private static String ERROR_KEY = "UPDATArrorcode";
	
	private Handler handler;
	private Activity activity;
	private int topicId;
	boolean succeeded = false;
	private int listId = 0;

	public ReplyRemoveTask(Handler handler,
			Activity activity, int topicId, int listId) {
		this.handler = handler;
		this.activity = activity;
		this.topicId = topicId;
		this.listId = listId;
	}
	
	protected ContentValues removeReply(String... params) {
		ContentValues values = new ContentValues();
		try {
			TopicApi topicApi = new TopicApi(activity);
			// Returning early keeps values empty, which handleRemoveResult reads as no error.
			if (topicApi.deleteTopic(topicId)) {
				succeeded = true;
				return values;
			}
		} catch (Exception e) {
			values.put(ERROR_KEY, ERROR_CODE_THREE);
			return values;
		}
		values.put(ERROR_KEY, ERROR_CODE_THREE);
		return values;
	}
	
	protected void handleRemoveResult(ContentValues values) {
		String errorCode = values.getAsString(ERROR_KEY);
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("deletetid", topicId);
		data.putInt("deletelistid", listId);
		if (errorCode != null
				&& (errorCode.equals(ERROR_CODE_TWO) 
					|| errorCode.equals(ERROR_CODE_THREE)
					|| errorCode.equals(ERROR_CODE_ONE))){
			msg.what = 1151;
			msg.setData(data);
			handler.sendMessage(msg);
		}

		else {
			// Reached only without an error code, so succeeded decides between 1150 and 1151.
			if (succeeded) {
				msg.what = 1150;
			}
			else{
				msg.what = 1151;
			}
			msg.setData(data);
			handler.sendMessage(msg);
		}
		}
	
	@Override
	protected Object doInBackground(Object... params) {
		return removeReply((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleRemoveResult((ContentValues) result);
	}

}
