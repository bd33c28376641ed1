/*
 * Loads the channel list on a background thread and reports the result to a Handler.
 * doInBackground runs loadChannels, which keeps the list in a field on success and records an
 * error code in a ContentValues on a false return or any exception. onPostExecute hands that
 * ContentValues to dispatchResult on the UI thread, which sends what 1081 with just the load-mode
 * flag on failure, or 1080 with the list added.
 */
package com.dalmelia.homepagelistview;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ChannelApi;
import com.dalmelia.api.ChannelStruct;

import java.util.ArrayList;

public class ChannelLoadTask extends AsyncTask<String, Object, Object> {
	private Handler handler;
	private Activity activity;
	/**
	 * A value of 0 is sent on as load-mode 1 and any other value as 2, in both the failure and
	 * success messages.
	 */
	private int mode = 0;

	private static String errorCodeKey = "UPDATArrorcode";
	private static String codeA = "5009";
	private static String codeB = "5010";
	private static String codeC = "5011";

	/**
	 * Written on the background thread only when fetchChannels succeeds, then read by
	 * dispatchResult; stays null after a failure.
	 */
	private ArrayList<ChannelStruct> channels = null;

	public ChannelLoadTask(Handler handler, Activity activity, int mode) {
		this.handler = handler;
		this.activity = activity;
		this.mode = mode;

	}

	protected ContentValues loadChannels(String... params) {
		ContentValues cv = new ContentValues();
		try {
			ChannelApi channelApi = new ChannelApi(activity);
			if (channelApi.fetchChannels()) {
				channels = channelApi.getChannels();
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
		if (mode == 0) {
			bundle.putInt("pagechannelkeyloadmode", 1);
		} else {
			bundle.putInt("pagechannelkeyloadmode", 2);
		}

		if (errorCode != null
				&& (errorCode.equals(codeB) || errorCode.equals(codeC) || errorCode
						.equals(codeA))) {
			ms.what = 1081;
			ms.setData(bundle);
			handler.sendMessage(ms);
		} else {
			ms.what = 1080;
			bundle.putParcelableArrayList("pagehotkeyhotlist", channels);
			ms.setData(bundle);
			handler.sendMessage(ms);
		}
	}

	@Override
	protected Object doInBackground(String... params) {
		return loadChannels(params);
	}

	@Override
	protected void onPostExecute(Object o) {
		dispatchResult((ContentValues) o);
	}

}
