package com.dalmelia.newreplyinfo;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ReplyApi;

/**
 * Likes one reply through praiseReply in the background. The handler gets 1165 with the new count
 * as num, or 1166 on failure (-1 or an exception); both carry pid and key_pos.
 */
public class FloorActionTask extends AsyncTask<String, Void, Integer> {
	private final Handler handler;
	private final Activity activity;
	private final int topicId;
	private final int replyId;
	private final int position;

	public FloorActionTask(Handler handler, Activity activity, int topicId, int replyId, int position) {
		this.handler = handler;
		this.activity = activity;
		this.topicId = topicId;
		this.replyId = replyId;
		this.position = position;
	}

	@Override
	protected Integer doInBackground(String... args) {
		try {
			return new ReplyApi(activity).praiseReply(topicId, replyId);
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer count) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("pid", replyId);
		bundle.putInt("key_pos", position);
		if (count == -1) {
			message.what = 1166;
		} else {
			message.what = 1165;
			bundle.putInt("num", count);
		}
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
