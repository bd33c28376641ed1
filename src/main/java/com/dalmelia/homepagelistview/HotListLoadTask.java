/*
 * Loads the popular topic list on a background thread and posts the result to a Handler. On
 * success, loadHotList copies the topics, deleted ids, offset, more flag and grouped topic maps
 * from loadPopularTopics into fields; a false return or any exception records an error code
 * instead. dispatchResult then runs on the UI thread and sends what 1061 on failure, or 1060 with
 * the loaded data, echoing the load mode and hotMode in both cases.
 */
package com.dalmelia.homepagelistview;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.TopicApi;

import java.util.ArrayList;
import java.util.HashMap;

public class HotListLoadTask extends AsyncTask<String, Object, Object> {
	private Handler handler;
	private Activity activity;
	int offset = 0;
	int loadMode = 0;
	int hotMode = 1;

	private static String errorCodeKey = "UPDATArrorcode";
	private static String codeA = "5009";
	private static String codeB = "5010";
	private static String codeC = "5011";

	private ArrayList<ResultHolder> hotList = null;
	private ArrayList<Integer> deleteIds = null;

	/* 分组话题Map */
	private HashMap<Integer, ResultHolder[]> officeCircles = null;
	private HashMap<Integer, Integer> officeCircleIds = null;
	boolean hasMore = false;

	double longitude;
	double latitude;

	public HotListLoadTask(Handler handler, Activity activity,
			double longitude, double latitude, int loadMode, int hotMode) {
		this.handler = handler;
		this.activity = activity;
		this.loadMode = loadMode;
		this.longitude = longitude;
		this.latitude = latitude;
		this.hotMode = hotMode;
	}

	protected ContentValues loadHotList(String... params) {
		ContentValues cv = new ContentValues();
		try {
			TopicApi api = new TopicApi(activity);
			// The constructor takes longitude before latitude, while loadPopularTopics receives
			// latitude first.
			if (api.loadPopularTopics(loadMode, latitude, longitude, hotMode)) {
				// getTopics() supplies the topic list and getDeletedIds() the ids for
				// "deletelistid".
				hotList = api.getTopics();
				deleteIds = api.getDeletedIds();
				offset = api.getOffset();
				hasMore = api.isMore();
				// 获取分组话题MAP
				officeCircles = api.getSeriesTopics();
				officeCircleIds = api.getSeriesIds();
			} else {
				cv.put(errorCodeKey, codeC);
			}
		} catch (Exception e) {
			cv.put(errorCodeKey, codeC);
		}

		return cv;
	}

	protected void dispatchResult(ContentValues cv) {
		String errorCode = cv.getAsString(errorCodeKey);
		Message ms = new Message();
		Bundle bundle = new Bundle();
		if (loadMode == 0) {
			bundle.putInt("pagehotkeyloadmode", 1);
			// The grouped maps go out only for load mode 0 and only when the fetch filled them, so
			// a failed first load carries neither key.
			if (officeCircles != null) {
				// 把分组话题Map放入bundle
				bundle.putSerializable("officecircels", officeCircles);
				bundle.putSerializable("officecircelsids", officeCircleIds);
			}
		} else {
			bundle.putInt("pagehotkeyloadmode", 2);
		}
		bundle.putInt("pagehotkeymode", hotMode);
		if (errorCode != null
				&& (errorCode.equals(codeB) || errorCode.equals(codeC) || errorCode
						.equals(codeA))) {
			ms.what = 1061;
			ms.setData(bundle);
			handler.sendMessage(ms);
		} else {
			ms.what = 1060;

			// The topic list is wrapped as the single element of an outer list, so the receiver
			// reads element 0 of "pagehotkeyhotlist" to get the topics.
			ArrayList lists = new ArrayList();
			lists.add(hotList);

			bundle.putParcelableArrayList("pagehotkeyhotlist", lists);
			bundle.putIntegerArrayList("deletelistid", deleteIds);

			bundle.putBoolean("key_more", hasMore);
			bundle.putInt("key_offset", offset);

			ms.setData(bundle);
			handler.sendMessage(ms);
		}
	}

	@Override
	protected Object doInBackground(String... params) {
		return loadHotList(params);
	}

	@Override
	protected void onPostExecute(Object o) {
		dispatchResult((ContentValues) o);
	}
}
