/*
 * Loads nearby topics on a background thread and posts the outcome to a Handler. On success,
 * loadNearby keeps the topics, offset, selected index and neighbour count from loadNearestTopics
 * in fields; a false return or any exception records an error code. dispatchResult, on the UI
 * thread, always includes redDotType and the load mode, then sends what 1071 on failure or 1070
 * with the loaded values.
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

public class NearbyLoadTask extends AsyncTask<String, Object, Object> {
	private Handler handler;
	private Activity activity;
	private int loadMode;
	int redDotType;
	private double longitude;
	private double latitude;

	private int distance = 0;
	private int peopleNum = 0;
	private int offset;

	private static String errorCodeKey = "UPDATArrorcode";
	private static String codeA = "5009";
	private static String codeB = "5010";
	private static String codeC = "5011";

	private ArrayList<ResultHolder> nearbyList = null;

	public NearbyLoadTask(Handler handler, Activity activity,
			double longitude, double latitude, int loadMode, int redDotType) {
		this.handler = handler;
		this.activity = activity;
		this.loadMode = loadMode;
		this.longitude = longitude;
		this.latitude = latitude;
		this.redDotType = redDotType;
	}

	protected ContentValues loadNearby(String... params) {
		ContentValues cv = new ContentValues();
		try {
			TopicApi api = new TopicApi(activity);
			// Latitude is passed before longitude here, the reverse of the constructor's parameter
			// order.
			if (api.loadNearestTopics(loadMode, latitude, longitude)) {
				nearbyList = api.getTopics();
				offset = api.getOffset();
				distance = api.getSelectedIndex();
				peopleNum = api.getNeighbour();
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
		bundle.putInt("pagenearbykeyreddottype", redDotType);
		if (loadMode == 0) {
			bundle.putInt("pagenearbykeyloadmode", 1);
		} else {
			bundle.putInt("pagenearbykeyloadmode", 2);
		}
		if (errorCode != null
				&& (errorCode.equals(codeB) || errorCode.equals(codeC) || errorCode
						.equals(codeA))) {
			ms.what = 1071;
			ms.setData(bundle);
			handler.sendMessage(ms);
		} else {
			ms.what = 1070;

			bundle.putInt("key_offset", offset);
			// distance and peopleNum are added only for load mode 0; other modes send just the
			// offset and the list.
			if (loadMode == 0) {
				bundle.putInt("pagenearbykeydistance", distance);
				bundle.putInt("pagenearbykeypeoplenum", peopleNum);
			}

			// The topic list becomes the single element of an outer list, so the receiver reads
			// element 0 of "pagenearbykeynearbylist".
			ArrayList lists = new ArrayList();
			lists.add(nearbyList);

			bundle.putParcelableArrayList("pagenearbykeynearbylist", lists);
			ms.setData(bundle);
			handler.sendMessage(ms);
		}
	}

	@Override
	protected Object doInBackground(String... params) {
		return loadNearby(params);
	}

	@Override
	protected void onPostExecute(Object o) {
		dispatchResult((ContentValues) o);
	}
}
