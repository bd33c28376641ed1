/*
 * Fetches the list of sticker package ids off the main thread through StickerManager and posts the
 * outcome to the given handler. doInBackground fills the names field and returns ContentValues
 * that carry an error code only on failure. onPostExecute then sends MSG_SHOW_ERROR_GROUP, or
 * MSG_ADD_LABEL_NAMES with the names under key_data.
 */
package com.dalmelia.chooselabel;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.StickerManager;

import java.util.ArrayList;

public class LabelStringListTask extends AsyncTask<String, Integer, ContentValues> {
	/**
	 * All four codes count as failure in sendNamesResult, though loadNames only ever writes the
	 * timeout code.
	 */
	private static String errorCodeKey = "UPDATArrorcode";
	private static String errorCodeServer = "5010";
	private static String errorCodeTimeout = "5011";
	private static String errorCodeNetwork = "5009";
	private static String errorCodeNoData = "1501";
	private Handler handler;
	private Activity activity;
	
	private ArrayList<String> names;

	public LabelStringListTask(Handler handler, Activity activity) {
		super();
		this.handler = handler;
		this.activity = activity;
	}

	protected ContentValues loadNames(String... params) {
		ContentValues values = new ContentValues();
		try {
			StickerManager stickerManager = new StickerManager(activity);
			names = stickerManager.getPackageIds();
			// A null or empty list counts as a failure, as does any exception, and both are
			// reported with the timeout code.
			if (names != null && names.size() !=0) {

			} else {
				values.put(errorCodeKey, errorCodeTimeout);
			}
		} catch (Exception e) {
			values.put(errorCodeKey, errorCodeTimeout);
		}
		return values;
	}

	protected void sendNamesResult(ContentValues values) {
		String errorCode = values.getAsString(errorCodeKey);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		if (errorCode != null && (errorCode.equals(errorCodeServer) || errorCode.equals(errorCodeTimeout) || errorCode.equals(errorCodeNetwork) || errorCode.equals(errorCodeNoData))) {
			msg.what = ChooseLabelHandler.MSG_SHOW_ERROR_GROUP;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			msg.what = ChooseLabelHandler.MSG_ADD_LABEL_NAMES;
			// names is set by doInBackground and read here in onPostExecute, which AsyncTask runs
			// after the background step has finished.
			bundle.putStringArrayList("key_data", names);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}


	@Override
	protected ContentValues doInBackground(String... params) {
		return loadNames(params);
	}

	@Override
	protected void onPostExecute(ContentValues result) {
		sendNamesResult(result);
	}

}
