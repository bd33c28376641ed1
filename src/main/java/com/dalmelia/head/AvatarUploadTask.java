/*
 * Fetches the avatars of one package off the main thread through UserApi.fetchAvatars, using the
 * id given as userId, and reports the result to a Handler. The background step fills the avatars
 * field and returns empty ContentValues on success, or ERROR_CODE_3 under RESULT_KEY otherwise.
 * The main-thread step sends message 1002 with the list or 1003 without it. Both messages carry
 * the same id under pakageId, so the receiver can tell which request answered.
 */
package com.dalmelia.head;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.AvatarItem2;
import com.dalmelia.api.UserApi;

import java.util.ArrayList;
import java.util.List;

public class AvatarUploadTask extends AsyncTask {

	private static String ERROR_CODE_1 = "5009";
	private static String ERROR_CODE_2 = "5010";
	private static String ERROR_CODE_3 = "5011";
	private static String RESULT_KEY = "UPDATArrorcode";
	private Handler handler = null;
	private Activity activity;
	private String userId;
	private List<AvatarItem2> avatars = null;

	public AvatarUploadTask(Handler handler, Activity activity, String userId) {
		this.handler = handler;
		this.activity = activity;
		this.userId = userId;
		avatars = new ArrayList<AvatarItem2>();
	}

	protected ContentValues uploadAvatars(String... params) {
		ContentValues cv = new ContentValues();
		try {
			// get infos from server
			UserApi api = new UserApi(activity);
			boolean gotIt = api.fetchAvatars(avatars, userId, false);
			if (gotIt) return cv;
		} catch (Exception e) {
			cv.put(RESULT_KEY, ERROR_CODE_3);
			return cv;
		}
		// A false return is reported the same way as an exception.
		cv.put(RESULT_KEY, ERROR_CODE_3);
		return cv;
	}

	protected void notifyUploadResult(ContentValues cv) {
		String errorCode = cv.getAsString(RESULT_KEY);
		Message msg = new Message();
		Bundle b = new Bundle();
		// Set before branching so that both the failure and the success message identify the
		// request.
		b.putString(DalmeliaConstants.pakageId, userId);
		if (errorCode != null && (errorCode.equals(ERROR_CODE_2) || errorCode.equals(ERROR_CODE_3)
				|| errorCode.equals(ERROR_CODE_1))) {
			msg.what = 1003;
			msg.setData(b);
			handler.sendMessage(msg);
		} else {
			msg.what = 1002;
			// Wrapped as the single element of a list; the 1002 case in ModifyHeadHandler reads it
			// back with get(0).
			ArrayList parcels = new ArrayList();
			parcels.add(avatars);
			b.putParcelableArrayList(DalmeliaConstants.headData, parcels);
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return uploadAvatars((String[]) params);
	}

	@Override
	protected void onPostExecute(Object o) {
		notifyUploadResult((ContentValues) o);
	}
}
