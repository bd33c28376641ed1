/*
 * Sends a praise for one topic id on a background thread and reports the outcome to a Handler.
 * When TopicApi.addPraise succeeds, praise keeps the returned count and saves the topic id with
 * the user number in PraiseTidCache. A false return, or an ApiException with any code other than
 * 1701, records an error code. dispatchResult, on the UI thread, echoes praiseTid and praiseListId
 * and sends what 1155 on failure, or 1154 with praisenum.
 */
package com.dalmelia.homepagelistview;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.api.UserInfo;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.praise.PraiseTidCache;

import java.util.ArrayList;

public class PraiseLoadTask extends AsyncTask<String, Object, Object> {
	private Handler handler;
	private Activity activity;
	private int praiseTid;
	/**
	 * Set only when addPraise returns true; if an ApiException with code 1701 is thrown instead,
	 * the message is 1154 with praisenum still 0.
	 */
	private int praiseNum = 0;
	private int praiseListId = 0;

	private static String errorCodeKey = "UPDATArrorcode";
	private static String codeA = "5009";
	private static String codeB = "5010";
	private static String codeC = "5011";

	private ArrayList<UserInfo> praiseList = null;

	public PraiseLoadTask(Handler handler, Activity activity, int praiseTid,
			int praiseListId) {
		this.handler = handler;
		this.activity = activity;
		this.praiseTid = praiseTid;
		// Not used by the request; it is only echoed back in the message bundle.
		this.praiseListId = praiseListId;

	}

	protected ContentValues praise(String... params) {
		ContentValues cv = new ContentValues();
		try {
			UserApi userApi = new UserApi(MyApplication.getInstance());

			com.c.a.e.a(MyApplication.getInstance(),
					userApi.getUserNumber());
			com.c.a.e.e(activity, "love");
			TopicApi api = new TopicApi(activity);

			if (api.addPraise(praiseTid)) {
				praiseNum = api.getPraiseNum();
				// The user number string is parsed with Integer.valueOf before being stored
				// alongside the topic id.
				PraiseTidCache
						.savePraise(activity, praiseTid,
								Integer.valueOf(userApi
										.getUserNumber()));
			} else {
				cv.put(errorCodeKey, codeC);
			}
		} catch (ApiException e) {
			// 1701 is not reported as a failure
			if (e.getCode() != 1701) {
				cv.put(errorCodeKey, codeC);
			}
		}

		return cv;
	}

	protected void dispatchResult(ContentValues cv) {
		String errorCode = cv.getAsString(errorCodeKey);
		Message ms = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("praisetid", praiseTid);
		bundle.putInt("praiselistid", praiseListId);
		if (errorCode != null
				&& (errorCode.equals(codeB) || errorCode.equals(codeC) || errorCode
						.equals(codeA))) {
			ms.what = 1155;
			ms.setData(bundle);
			handler.sendMessage(ms);
		} else {
			ms.what = 1154;
			bundle.putInt("praisenum", praiseNum);
			ms.setData(bundle);
			handler.sendMessage(ms);
		}
	}

	@Override
	protected Object doInBackground(String... params) {
		return praise(params);
	}

	@Override
	protected void onPostExecute(Object o) {
		dispatchResult((ContentValues) o);
	}

}
