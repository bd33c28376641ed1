/*
 * Joins the cell whose id was given at construction, calling CellApi2.joinCell in the background.
 * executeAction returns an empty ContentValues on success, or one holding 5011 under
 * ERROR_CODE_KEY when the call throws. onPostExecute passes that result to onResult, which is
 * empty here.
 */
package com.dalmelia.specialdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.dalmelia.api.CellApi2;

public class TopicActionTask extends AsyncTask {
	private Activity activity = null;
	private int id = 0;
	
	private static String ERROR_CODE_5009 = "5009";
	private static String ERROR_CODE_5010 = "5010";
	private static String ERROR_CODE_5011 = "5011";
	private static String ERROR_CODE_1501 = "1501";
	private static String ERROR_CODE_KEY = "UPDATArrorcode";
	
	public TopicActionTask(Activity activity, int id) {
		this.activity = activity;
		this.id = id;
	}

	protected ContentValues executeAction(String... params) {
		ContentValues returnValues = new ContentValues();
		try {
			CellApi2 mCellApi  = new CellApi2(activity);
			mCellApi.joinCell(id);
		} catch (Exception ex) {
			returnValues.put(ERROR_CODE_KEY, ERROR_CODE_5011);
			return returnValues;
		}
		return returnValues;
	}

	protected void onResult(ContentValues result) {
		
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The params are copied into a String array and otherwise ignored.
		return executeAction(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((ContentValues)result);
	}
}
