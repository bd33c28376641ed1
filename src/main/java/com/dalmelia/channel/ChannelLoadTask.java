/*
 * Loads one page of topics off the main thread and reports the outcome to a Handler.
 * doInBackground calls loadItems, which asks ChannelApi for the page and keeps the topics and
 * offset in fields. onPostExecute passes the returned ContentValues to deliverResult. On success
 * it sends what 12 with the offset in arg2 and the topic list in obj; on failure it sends what 13.
 * It also sets arg1 to 1 for mode 0, or 2 otherwise.
 */
package com.dalmelia.channel;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ChannelApi;
import com.dalmelia.api.TopicItem;

import java.util.ArrayList;

public class ChannelLoadTask extends AsyncTask{

	private Activity activity = null;
	private Handler handler = null;
	private int page;
	private ArrayList<TopicItem> items = null;
	private int offset;
	private int mode;
	private static String errorCodeFirst = "5009";
	private static String errorCodeSecond = "5010";
	private static String errorCodeThird = "5011";
	private static String resultKey = "UPDATArrorcode";
	
	public ChannelLoadTask(Activity activity, Handler handler, int mode, int page){
		this.activity = activity;
		this.handler = handler;
		this.mode = mode;
		this.page = page;
	}
	
	/**
	 * An empty map means success. A false return from fetchTopics or any exception stores
	 * errorCodeThird under resultKey, the only code this method writes.
	 */
	protected ContentValues loadItems(String... params){
		ContentValues resultMap = new ContentValues();
		try {
			ChannelApi api = new ChannelApi(activity);
			if(api.fetchTopics(page, this.mode))
			{
				this.items = api.getTopics();
				this.offset = api.getOffset();
			}
			else
			{
				resultMap.put(resultKey, errorCodeThird);
			}
		} catch (Exception e) {
			resultMap.put(resultKey, errorCodeThird);
		}
		return resultMap;
	}
	
	
	protected void deliverResult(ContentValues resultMap){
		super.onPostExecute(resultMap);
		String errorCode = resultMap.getAsString(resultKey);
		Message msg = handler.obtainMessage();
		if (msg == null){
			msg = new Message();
		}
		if(mode == 0)
		{
			msg.arg1 = 1;
		}
		else
		{
			msg.arg1 = 2;
		}
		if(errorCode != null && (errorCode.equals(errorCodeSecond) ||
				errorCode.equals(errorCodeThird) || errorCode.equals(errorCodeFirst)))
		{
			// 获取话题失败
			msg.what = 13;
			handler.sendMessage(msg);
		}
		else
		{
			// 获取话题成功
			msg.what = 12;
			msg.arg2 = this.offset;
			msg.obj  = this.items;
			handler.sendMessage(msg);
		}

	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Every parameter must be a String; otherwise the copy throws ArrayStoreException outside
		// the try block in loadItems.
		return loadItems(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult ((ContentValues)result);
	}
	
}
