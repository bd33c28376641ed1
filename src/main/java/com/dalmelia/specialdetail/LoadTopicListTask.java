/*
 * Loads one page of past topic cells in the background with CellApi and reports the outcome to a
 * Handler. doInBackground calls loadTopics, which fills topicList and totalCount on success or
 * puts code 5011 under ERROR_CODE_KEY. onPostExecute then sends a Message with what 10 on success
 * or 11 on failure, and with arg1 1 for page 0 and 2 for any other page.
 */
package com.dalmelia.specialdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.CellApi;

import java.util.ArrayList;

/**
 * 加载专题列表的异步任务
 */
public class LoadTopicListTask extends AsyncTask {
	private ArrayList<ItemDataOfficeTopicList> topicList = null;//专题列表

	private static String ERROR_CODE_5009 = "5009";
	private static String ERROR_CODE_5010 = "5010";
	private static String ERROR_CODE_5011 = "5011";
	private static String ERROR_CODE_KEY = "UPDATArrorcode";
	private Activity activity = null;
	private int pageIndex = 0;
	private Handler handler = null;
	private int totalCount = 0;//存储专题列表总数，用于分页加载
	
	public LoadTopicListTask(Handler handler, Activity activity, int pageIndex) {
		this.handler = handler;
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	protected ContentValues loadTopics(String... params) {
		ContentValues returnValues = new ContentValues();
		try {
			CellApi mUserCellApi = new CellApi(activity);
			// A false return and a thrown exception both end as code 5011, and an empty
			// ContentValues means success.
			if (mUserCellApi.loadPastCells(pageIndex)) {
				topicList = mUserCellApi.getPastCells();//获取专题列表
				totalCount = mUserCellApi.getOffset();//获取专题列表总数
				return returnValues;
			}
		} catch (Exception ex) {
			returnValues.put(ERROR_CODE_KEY, ERROR_CODE_5011);
			return returnValues;
		}
		returnValues.put(ERROR_CODE_KEY, ERROR_CODE_5011);
		return returnValues;
	}

	protected void notifyResult(ContentValues result) {
		super.onPostExecute(result);
		String resultCode = result.getAsString(ERROR_CODE_KEY);
		Message message = new Message();
		if (pageIndex == 0){
			message.arg1 = 1; // 第一页
		}else {
			message.arg1 = 2; // 后续页
		}
		// Codes 5009 and 5010 also count as failure, though loadTopics only ever puts 5011.
		if (resultCode != null
				&&(resultCode.equals(ERROR_CODE_5010)
				|| resultCode.equals(ERROR_CODE_5011) || resultCode.equals(ERROR_CODE_5009))) {
			message.what = 11; // 加载失败
			handler.sendMessage(message);
		} else {
			// On success arg2 carries totalCount and obj carries the list; for example, a
			// successful load of pageIndex 2 sends what 10 and arg1 2.
			message.what = 10;// 加载完成
			message.arg2 = totalCount;//专题总数
			message.obj = topicList;//专题列表
			handler.sendMessage(message);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The params are copied into a String array, so any non-string argument throws here;
		// loadTopics ignores them and uses pageIndex.
		return loadTopics(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((ContentValues)result);
	}

}
