/*
 * Reloads the profile off the main thread and reports the outcome to a Handler: message 1006 when
 * loadProfile returns true, 1007 otherwise. Neither message carries any data.
 */
package com.dalmelia.head;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ProfileSettings;

public class StatusCheckTask extends AsyncTask{

	private static String ERROR_CODE_1 = "5009";
	private static String ERROR_CODE_2 = "5010";
	private static String ERROR_CODE_3 = "5011";
	private static String RESULT_KEY = "UPDATArrorcode";
	private Handler handler = null;
	private Activity activity;
	public StatusCheckTask(Handler handler,Activity activity) {
		this.handler = handler;
		this.activity = activity;
	}
	/**
	 * Runs on the background thread. An empty result means loadProfile() returned true. Any other
	 * outcome, including an exception, stores ERROR_CODE_3 under RESULT_KEY.
	 */
	protected ContentValues checkStatus(String...params) {
		ContentValues cv = new ContentValues();
		try {
			ProfileSettings ps = new ProfileSettings(activity);
			if (ps.loadProfile())  return cv;
		} catch (Exception e) {
			cv.put(RESULT_KEY, ERROR_CODE_3);
			return cv;
		}
		cv.put(RESULT_KEY, ERROR_CODE_3);
		return cv;
	}
	protected void handleStatusResult(ContentValues cv){
		// checkStatus writes only ERROR_CODE_3, so a null code means success.
		String errorCode = cv.getAsString(RESULT_KEY);
		Message msg = new Message();
		if (errorCode != null && (errorCode.equals(ERROR_CODE_2) || errorCode.equals(ERROR_CODE_3)
				|| errorCode.equals(ERROR_CODE_1))) {
			msg.what = 1007;
			handler.sendMessage(msg);
		} else {
			msg.what = 1006;
			handler.sendMessage(msg);
		}
	}
	@Override
	protected Object doInBackground(Object... params) {
		// Copies the varargs into a new String[] so the call works whatever array type execute
		// passed in, as long as every element is a String; a plain cast would throw when that
		// array is an Object[].
		return checkStatus(java.util.Arrays.copyOf(params, params.length, String[].class));
	}
	@Override
	protected void onPostExecute(Object o) {
		handleStatusResult((ContentValues)o);
	}
}
