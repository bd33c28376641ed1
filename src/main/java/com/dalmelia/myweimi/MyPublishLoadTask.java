/*
 * Loads the user's published topics off the UI thread and reports the outcome to a Handler.
 * doInBackground calls loadPublished, which stores the topics and next offset in fields and
 * returns an empty ContentValues on success or one holding an error code. onPostExecute hands that
 * to handlePublishedResult, which posts 1120 with the list and offset, or 1121 on error. Both
 * messages carry myweimifabumode, which is 1 for request mode 0 and 2 for any other mode.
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
 * 获取发表数据，线程类
 *
 */
public class MyPublishLoadTask extends AsyncTask {

	private static String ERROR_CODE_ONE = "5009";
	private static String ERROR_CODE_TWO = "5010";
	private static String ERROR_CODE_THREE = "5011";
	private static String ERROR_KEY = "UPDATArrorcode";
	/**
	 * 返回界面
	 */
	private Handler handler;
	/**
	 * 上下文对象
	 */
	private Activity activity;
	/**
	 * 请求到的发表列表
	 */
	private ArrayList<ResultHolder> publishedPosts = null;
	/**
	 * 请求模式，从头部请求（0），分页（！0）
	 */
	private int mode;
	/**
	 * 新分页
	 */
	private int offset;

	public MyPublishLoadTask(Handler handler, Activity activity, int mode) {
		this.handler = handler;
		this.activity = activity;
		this.mode = mode;
	}
	/**
	 * 请求发表
	 */
	protected ContentValues loadPublished(String... params) {
		ContentValues values = new ContentValues();
		try {
			TopicApi topicApi = new TopicApi(activity);
			// A false return and an exception both store ERROR_CODE_THREE, so either one becomes
			// message 1121.
			if (topicApi.loadMyTopics(mode)) {
				publishedPosts = topicApi.getTopics();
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
	 * 发表，处理结果
	 */
	protected void handlePublishedResult(ContentValues values) {
		String errorCode = values.getAsString(ERROR_KEY);
		Message msg = new Message();
		Bundle data = new Bundle();
		
		if (mode == 0)
			data.putInt("myweimifabumode", 1);
		else 
			data.putInt("myweimifabumode", 2);
		
		if (errorCode != null
				&& (errorCode.equals(ERROR_CODE_TWO) 
					|| errorCode.equals(ERROR_CODE_THREE)
					|| errorCode.equals(ERROR_CODE_ONE))){
			msg.what = 1121;
			msg.setData(data);
			handler.sendMessage(msg);
		}
		else {
			msg.what = 1120;
			ArrayList resultList = new ArrayList();
			// Wrapping the list in a one-element ArrayList lets it travel through
			// putParcelableArrayList; the receiver reads element 0.
			resultList.add(publishedPosts);
			data.putParcelableArrayList("myweimifabulist", resultList);
			data.putInt("key_offset", offset);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadPublished((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handlePublishedResult((ContentValues) result);
	}
	
}
