/*
 * Loads one office entry through CellApi in the background and posts the outcome to a Handler.
 * doInBackground runs loadOffice, which stores the loaded info in a field and returns
 * ContentValues that carry an error code only on failure. onPostExecute passes those values to
 * sendResult, which sends message 1501 for an error, or 1500 with the info wrapped in a
 * one-element list.
 */
package com.dalmelia.office;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.CellApi;

import java.util.ArrayList;

public class OfficeInfoTask extends AsyncTask<String, Object, Object> {

	private Activity activity;
	private int officeId;
	private Handler handler;
	/**
	 * Set by loadOffice on the background thread and read by sendResult after onPostExecute runs
	 * on the main thread.
	 */
	private OfficeReplyInfo officeInfo;
	
	private static String RUNTIME_ERROR_CODE = "5009";
	private static String NETWORK_ERROR_CODE = "5010";
	private static String GENERIC_ERROR_CODE = "5011";
	private static String ERROR_KEY = "UPDATArrorcode";

	public OfficeInfoTask(Handler handler,Activity activity,int officeId) {
		this.handler = handler;
		this.activity = activity;
		this.officeId = officeId;
	}

	/**
	 * The urls are not read. A RuntimeException yields 5009, while any other exception or a false
	 * return from loadCell yields 5011.
	 */
	protected ContentValues loadOffice(String... urls) {

		ContentValues data = new ContentValues();
		try {

			CellApi cellApi = new CellApi(activity);

			if (cellApi.loadCell(officeId)) {
				officeInfo = cellApi.getCellInfo();

				return data;
			}

		} catch (RuntimeException e) {
			
			data.put(ERROR_KEY, RUNTIME_ERROR_CODE);
			return data;
			
		}catch (Exception e) {
			data.put(ERROR_KEY, GENERIC_ERROR_CODE);
			return data;
			
		}
		data.put(ERROR_KEY, GENERIC_ERROR_CODE);
		return data;
	}

	protected void sendResult(ContentValues cValues) {

		
		// Without a handler the result is dropped.
		if (handler != null) {
			
			String eCode = cValues.getAsString(ERROR_KEY);

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("officeID", officeId);

			// 5009, 5010 or 5011 leads to 1501; a result with no error code takes the 1500
			// branch.
			if (eCode!=null && (eCode.equals(NETWORK_ERROR_CODE) || eCode.equals(RUNTIME_ERROR_CODE) || eCode.equals(GENERIC_ERROR_CODE))) {
				msg.what = 1501;
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else {
				
				
				// A successful load sends both the officeID and this one-element list.
				ArrayList officeList = new ArrayList();
				officeList.add(officeInfo);
			
				
				bundle.putParcelableArrayList("officedata", officeList);
				
				
				msg.what=1500;
				msg.setData(bundle);
				handler.sendMessage(msg);
				
				
			}

		}

	}

	@Override
	protected Object doInBackground(String... params) {
		return loadOffice(params);
	}

	@Override
	protected void onPostExecute(Object data) {
		sendResult((ContentValues) data);
	}
}
