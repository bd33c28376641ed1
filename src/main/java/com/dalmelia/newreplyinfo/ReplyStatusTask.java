/*
 * Calls ReplyApi.praiseReply for one topic and reply on a background thread and posts the result
 * to a handler. If the call returns anything other than -1, the values stay empty and message
 * 0x48D is sent with pid, key_pos and the returned count under "num". If the call returns -1 or
 * throws, resultKey is set to successCode and message 0x48E is sent with only pid and key_pos.
 */
package com.dalmelia.newreplyinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ReplyApi;

public class ReplyStatusTask extends AsyncTask<String, Void, ContentValues> {

	private static String successCode = "5011";
	private static String resultKey = "UPDATArrorcode";

	private Handler handler;
	private Activity activity;

	/**
	 * Holds the return value of praiseReply in a field, so that sendResult, which runs on the UI
	 * thread, can read it after doInBackground has finished.
	 */
	private int result;
	private int topicId;
	private int pid;
	private int keyPos;

	public ReplyStatusTask(Handler handler, Activity act, int topicId,
			int pid, int keyPos) {
		this.handler = handler;
		this.activity = act;
		this.topicId = topicId;
		this.pid = pid;
		this.keyPos = keyPos;
	}

	protected ContentValues fetchStatus(String... args) {
		ContentValues values = new ContentValues();

		try {
			result = new ReplyApi(activity).praiseReply(topicId, pid);

			if (result != -1) {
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

		data.putInt("pid", this.pid);

		data.putInt("key_pos", this.keyPos);

		if (code != null && code.equals(successCode)) {

			m.what = 0x48E;

			m.setData(data);

			this.handler.sendMessage(m);
		} else {

			m.what = 0x48D;

			data.putInt("num", this.result);

			m.setData(data);

			this.handler.sendMessage(m);
		}

	}

	@Override
	protected ContentValues doInBackground(String... args) {

		return fetchStatus(args);
	}

	@Override
	protected void onPostExecute(ContentValues result) {

		sendResult(result);
	}
}
