/*
 * Fetches the list of avatar packages off the main thread and reports the outcome to a Handler.
 * doInBackground fills the avatars field through UserApi and returns ContentValues that are empty
 * on success or hold an error code under RESULT_KEY. onPostExecute turns that into message 1000
 * carrying the list, or 1001 with an empty bundle. The list is shared between the background step
 * and the posting step, and the task's params are passed along but never read.
 */
package com.dalmelia.head;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.AvatarPackage;
import com.dalmelia.api.UserApi;

import java.util.ArrayList;
import java.util.List;

public class AvatarListSubmitTask extends AsyncTask {

	private static String ERROR_CODE_1 = "5009";
	private static String ERROR_CODE_2 = "5010";
	private static String ERROR_CODE_3 = "5011";
	private static String RESULT_KEY = "UPDATArrorcode";
	private Handler handler = null;
	private Activity activity;
	/**
	 * Filled in place by fetchAvatarPackages on the background thread, then read on the main
	 * thread in notifyListResult.
	 */
	private List<AvatarPackage> avatars = null;

	public AvatarListSubmitTask(Handler handler, Activity activity) {
		this.handler = handler;
		this.activity = activity;
		avatars = new ArrayList<AvatarPackage>();
	}

	/**
	 * Returns empty values only when fetchAvatarPackages returns true; a false return and any
	 * exception both store ERROR_CODE_3.
	 */
	protected ContentValues submitAvatarList(String... params) {
		ContentValues cv = new ContentValues();
		try {
			// get infos from server
			UserApi api = new UserApi(activity);
			boolean gotIt = api.fetchAvatarPackages(avatars);
			if (gotIt) return cv;
		} catch (Exception e) {
			cv.put(RESULT_KEY, ERROR_CODE_3);
			return cv;
		}
		cv.put(RESULT_KEY, ERROR_CODE_3);
		return cv;
	}

	protected void notifyListResult(ContentValues cv) {
		String errorCode = cv.getAsString(RESULT_KEY);
		Message msg = new Message();
		Bundle b = new Bundle();

		// Any of the three codes counts as failure; because only ERROR_CODE_3 is ever written, an
		// empty ContentValues is the only success case.
		if (errorCode != null && (errorCode.equals(ERROR_CODE_2) || errorCode.equals(ERROR_CODE_3)
				|| errorCode.equals(ERROR_CODE_1))) {
			msg.what = 1001;
			msg.setData(b);
			handler.sendMessage(msg);
		} else {
			msg.what = 1000;
			// The list becomes the single element of another list so it fits
			// putParcelableArrayList; the receiver unwraps it with get(0).
			ArrayList parcels = new ArrayList();
			parcels.add(avatars);
			b.putParcelableArrayList(DalmeliaConstants.headData, parcels);
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return submitAvatarList((String[]) params);
	}

	@Override
	protected void onPostExecute(Object o) {
		notifyListResult((ContentValues) o);
	}
}
