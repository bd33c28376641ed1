/*
 * Checks hasFlower for one uid on an AsyncTask and reports the outcome to a Handler as the 1309 or
 * 1310 messages handled by ReplyInfoHandler. doInBackground converts its varargs and calls
 * sendGift. sendGift records the outcome in two places: the succeeded field, and an error entry in
 * the returned ContentValues that is written only on an exception. onPostExecute then runs
 * notifyResult on the main thread, which reads both. The instance therefore carries state between
 * the two threads, and AsyncTask allows only one execution per instance.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.FlowerApi;

/**
 * Calls FlowerApi.hasFlower(uid) off the main thread, then posts 1309 (give_num 2 on success, 1
 * otherwise) or 1310 if hasFlower threw.
 */
public class GiveFlowerTask extends AsyncTask {
	private Handler handler;
	private Activity activity;
	private String uid;
	private static String errorCodeKey = "UPDATArrorcode";
	/**
	 * Sentinel written under errorCodeKey on failure; notifyResult compares against the same value
	 * to choose 1310.
	 */
	private static String errorCode = "5011";
	private boolean succeeded = false;
	
	public GiveFlowerTask(Handler handler,Activity activity,String uid) {
		this.handler = handler;
		this.activity = activity;
		this.uid = uid;
	}
	
	protected ContentValues sendGift(String... params) {
		ContentValues result = new ContentValues();
		try {
			FlowerApi api = new FlowerApi(activity);
			// Any exception from building the api or from the call leaves succeeded false and
			// marks the result.
			succeeded = api.hasFlower(uid);
		} catch (Exception e) {
			result.put(errorCodeKey, errorCode);
		}
		return result;
	}
	
	protected void notifyResult(ContentValues result) {
		String gotCode = result.getAsString(errorCodeKey);

		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("give_uid", uid);
		// Only the recorded error code selects 1310; a missing key means hasFlower returned normally.
		if(gotCode != null && gotCode.equals(errorCode)){
			msg.what = 1310;
			msg.setData(data);
			handler.sendMessage(msg);
		}else{
			msg.what = 1309;
			if(succeeded)
				data.putInt("give_num", 2);
			else
				data.putInt("give_num", 1);
			msg.setData(data);
			handler.sendMessage(msg);
		}
		
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The params are copied into a String[] only to fit sendGift's signature; sendGift reads
		// uid from the field instead.
		return sendGift(java.util.Arrays.copyOf(params, params.length, String[].class));
	}
	
	@Override
	protected void onPostExecute(Object result) {
		notifyResult((ContentValues)result);
	}

}
