/*
 * Runs ReplyApi.reportReply for one topic and reply on a background thread, then posts the outcome
 * to a handler on the UI thread. The background step returns empty ContentValues when the call
 * returns true. When the call returns false or throws, it returns values with resultKey set to
 * successCode. onPostExecute sends message 0x48C when that code is present and 0x48B when it is
 * absent, each with an empty Bundle.
 */
package com.dalmelia.newreplyinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ReplyApi;

public class ReplyDeleteTask2 extends AsyncTask<String, Void, ContentValues> {

	private static String successCode = "5011";
	private static String resultKey = "UPDATArrorcode";

	private Handler handler;
	private Activity activity;

	private int pid;
	private int topicId;

	public ReplyDeleteTask2(Handler handler, Activity act, int topicId,
			int pid) {

		this.handler = handler;
		this.activity = act;
		this.topicId = topicId;
		this.pid = pid;
	}

	/**
	 * args are not used; both ids come from the constructor.
	 */
	protected ContentValues deleteReply(String... args) {
		ContentValues values = new ContentValues();

		try {
			if (new ReplyApi(activity).reportReply(topicId, pid)) {
				return values;
			}
		} catch (Exception e) {

			values.put(resultKey, successCode);
			return values;
		}

		values.put(resultKey, successCode);
		return values;
	}

	protected void sendResult(ContentValues values) {

		String code = values.getAsString(resultKey);

		Message m = new Message();

		Bundle data = new Bundle();

		if (code != null && code.equals(successCode)) {

			m.what = 0x48C;

			m.setData(data);

			this.handler.sendMessage(m);
		} else {

			m.what = 0x48B;

			m.setData(data);

			this.handler.sendMessage(m);
		}

	}

	@Override
	protected ContentValues doInBackground(String... args) {

		return deleteReply(args);
	}

	@Override
	protected void onPostExecute(ContentValues result) {

		sendResult(result);
	}

}
