/*
 * Loads the latest topic list on a background thread and posts the outcome to a Handler. On
 * success, loadNewList keeps the topics, deleted ids, offset and more flag from loadLatestTopics
 * in fields; a false return or any exception records an error code. dispatchResult, on the UI
 * thread, sends what 1051 with only the load mode on failure, or 1050 with all loaded values.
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

public class NewListLoadTask extends AsyncTask<String, Object, Object> {
	private Handler handler;
	private Activity activity;
	int offset = 0;
	int loadMode = 0;
	private double longitude;
	private double latitude;

	private static String errorCodeKey = "UPDATArrorcode";
	private static String codeA = "5009";
	private static String codeB = "5010";
	private static String codeC = "5011";

	private ArrayList<ResultHolder> newList = null;
	private ArrayList<Integer> deleteIds = null;
	boolean hasMore = false;

	public NewListLoadTask(Handler handler, Activity activity,
			double longitude, double latitude, int loadMode) {
		this.handler = handler;
		this.activity = activity;
		this.loadMode = loadMode;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	protected ContentValues loadNewList(String... params) {
		ContentValues cv = new ContentValues();
		try {
			TopicApi newsApi = new TopicApi(activity);

			// Latitude is passed before longitude here, the reverse of the constructor's parameter
			// order.
			if (newsApi.loadLatestTopics(loadMode, latitude, longitude)) {
				newList = newsApi.getTopics();
				deleteIds = newsApi.getDeletedIds();
				offset = newsApi.getOffset();
				hasMore = newsApi.isMore();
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
		// Load mode 0 is reported as 1 and every other value as 2.
		if (loadMode == 0) {
			bundle.putInt("pagenewkeyloadmode", 1);
		} else {
			bundle.putInt("pagenewkeyloadmode", 2);
		}
		if (errorCode != null
				&& (errorCode.equals(codeB) || errorCode.equals(codeC) || errorCode
						.equals(codeA))) {
			ms.what = 1051;
			ms.setData(bundle);
			handler.sendMessage(ms);
		} else {
			ms.what = 1050;
			// The list is wrapped as the only element of an outer list under "pagenewkeynewlist",
			// so the receiver reads element 0.
			ArrayList lists = new ArrayList();
			lists.add(newList);

			bundle.putParcelableArrayList("pagenewkeynewlist", lists);
			bundle.putIntegerArrayList("deletelistid", deleteIds);

			bundle.putBoolean("key_more", hasMore);
			bundle.putInt("key_offset", offset);
			ms.setData(bundle);
			handler.sendMessage(ms);
		}
	}

	@Override
	protected Object doInBackground(String... params) {
		return loadNewList(params);
	}

	@Override
	protected void onPostExecute(Object o) {
		dispatchResult((ContentValues) o);
	}
}
