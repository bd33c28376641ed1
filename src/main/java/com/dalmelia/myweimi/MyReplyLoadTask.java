/*
 * Loads the topics the user replied to off the UI thread and reports the outcome to a Handler.
 * loadReplies stores the topics and next offset in fields and returns an empty ContentValues on
 * success or one holding an error code. handleRepliesResult then posts 1110 with the list and
 * offset, or 1111 on error; ReplyMessageHandler reads both. Each message carries myweimireplymode,
 * which is 1 for request mode 0 and 2 otherwise.
 */
package com.dalmelia.myweimi;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.TopicApi;

import java.util.ArrayList;

/**
 * 获取回复数据，线程类
 *
 */
public class MyReplyLoadTask extends AsyncTask {
 
	private static String ERROR_CODE_ONE = "5009";
	private static String ERROR_CODE_TWO = "5010";
	private static String ERROR_CODE_THREE = "5011";
	private static String ERROR_KEY = "UPDATArrorcode";
	/**
	 * 返回界面
	 */
	private Handler handler;
	/**
	 * 上下文属性
	 */
	private Activity activity;
	/**
	 * 请求到的回复列表
	 */
	private ArrayList<ResultHolder> replyItems = null;
	/**
	 * 请求模式，从头部请求（0），分页（！0）
	 */
	private int mode;
	/**
	 * 新分页
	 */
	private int offset;

	public MyReplyLoadTask(Handler handler, Activity activity, int mode) {
		this.handler = handler;
		this.activity = activity;
		this.mode = mode;
	}
	/**
	 * 请求回复
	 */
	protected ContentValues loadReplies(String... params) {
		ContentValues values = new ContentValues();
		try {
			TopicApi topicApi = new TopicApi(activity);
			// A false return or an exception stores ERROR_CODE_THREE, which later selects message
			// 1111.
			if (topicApi.loadMyRepliedTopics(mode)) {
				replyItems = topicApi.getTopics();
				offset = topicApi.getOffset();
				return values;
			}
		} catch (Exception e) {
			values.put(ERROR_KEY, ERROR_CODE_THREE);
			return values;
		}
			values.put(ERROR_KEY, ERROR_CODE_THREE);
			return values;
		}
	/**
	 * 回复处理结果
	 */
	protected void handleRepliesResult(ContentValues values) {
		String errorCode = values.getAsString(ERROR_KEY);
		Message msg = new Message();
		Bundle data = new Bundle();
		
		if (mode == 0)
			data.putInt("myweimireplymode", 1);
		else 
			data.putInt("myweimireplymode", 2);
		
		if (errorCode != null
				&& (errorCode.equals(ERROR_CODE_TWO) 
					|| errorCode.equals(ERROR_CODE_THREE)
					|| errorCode.equals(ERROR_CODE_ONE)))
		{
			msg.what = 1111;
			msg.setData(data);
			handler.sendMessage(msg);
		}
		else {
			msg.what = 1110;
			ArrayList resultList = new ArrayList();
			// The list goes in as the only element of a wrapper list; the handler's get(0) unwraps
			// it.
			resultList.add(replyItems);
			data.putInt("key_offset", offset);
			data.putParcelableArrayList("myweimireplylist", resultList);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadReplies((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleRepliesResult((ContentValues) result);
	}
	
}
