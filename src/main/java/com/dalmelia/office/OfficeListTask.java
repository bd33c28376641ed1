/*
 * Loads the reply list for an office through CellApi in the given load mode and reports it to a
 * Handler. doInBackground fills the officeList and keyOffset fields and returns ContentValues that
 * hold an error code only on failure. onPostExecute hands those values to sendResult, which posts
 * 1503 on error, or 1502 with the list and offset.
 */
package com.dalmelia.office;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.CellApi;
import com.dalmelia.api.ResultHolder;

import java.util.ArrayList;

public class OfficeListTask extends AsyncTask<String, Object, Object> {

	private Activity activity;
	private int officeId;
	/**
	 * Passed to loadReplies and reported back as officeloadmode 1 when 0, and 2 for any other
	 * value.
	 */
	private int loadMode; 
	
	private Handler handler;
	private ArrayList<ResultHolder> officeList = null;
	private int keyOffset;
	
	
	private static String ERROR_CODE_5009 = "5009";
	private static String ERROR_CODE_5010 = "5010";
	private static String ERROR_CODE_5011 = "5011";
	private static String ERROR_KEY = "UPDATArrorcode";

	public OfficeListTask(Handler handler,Activity activity,int officeId,int loadMode) {
		this.handler = handler;
		this.activity = activity;
		this.officeId = officeId;
		this.loadMode = loadMode;
	}

	/**
	 * The urls are not read. Any exception and a false return from loadReplies both give code
	 * 5011.
	 */
	protected ContentValues loadOffices(String... urls) {

		ContentValues data = new ContentValues();
		try {

			CellApi cellApi = new CellApi(activity);

			if (cellApi.loadReplies(officeId,loadMode)) {
				officeList = cellApi.getReplies();
				keyOffset = cellApi.getOffset();
				
				return data;
			}

		} catch (Exception e) {
			data.put(ERROR_KEY, ERROR_CODE_5011);
			return data;
		}
		data.put(ERROR_KEY, ERROR_CODE_5011);
		return data;
	}

	protected void sendResult(ContentValues cValues) {

		if (handler != null) {
			
			String eCode = cValues.getAsString(ERROR_KEY);
			
			
			Message msg = new Message();
			Bundle bundle = new Bundle();
			
			// Example: loadMode 0 is sent as 1 and loadMode 3 as 2. Both the error and the success
			// message carry this and officeID.
			if(loadMode == 0)
			{
				bundle.putInt("officeloadmode", 1);
			}else
			{
				bundle.putInt("officeloadmode", 2);
			}
			bundle.putInt("officeID", officeId);
			if (eCode!=null && (eCode.equals(ERROR_CODE_5010) || eCode.equals(ERROR_CODE_5011) || eCode.equals(ERROR_CODE_5009))) {
				msg.what = 1503;
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else {
				
				msg.what = 1502;
				ArrayList officeArrayList = new ArrayList();
				// The whole reply list is added as a single element, so officedata is a
				// one-element list that wraps the list.
				officeArrayList.add(officeList);
		
				
				bundle.putParcelableArrayList("officedata", officeArrayList);
				
				
				bundle.putInt("key_offset", keyOffset);
			
				msg.setData(bundle);
				handler.sendMessage(msg);	
			}

		}
	}

	@Override
	protected Object doInBackground(String... params) {
		return loadOffices(params);
	}

	@Override
	protected void onPostExecute(Object data) {
		sendResult((ContentValues) data);
	}
}
