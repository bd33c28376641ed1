/*
 * AsyncTask that asks SocialApi in the background to delete the newsfeed entry targetId, then
 * posts a message to the handler carrying that id under "keydata". requestStatus leaves the result
 * empty when the delete call returns true, and stores okCode under errorKey when it returns false
 * or throws. sendResult turns an empty result into message 1005 and okCode into message 1006.
 */
package com.dalmelia.miyou;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.SocialApi;

public class StatusCheckTask extends AsyncTask{
	
	public  StatusCheckTask(Handler handler, Activity activity,
			int targetId) {
		this.handler = handler;
		this.activity = activity;
		this.targetId = targetId;

	}
	
	@Override
	protected Object doInBackground(Object... arg) {
		// Copies the arguments into a String[], so a non-String argument throws
		// ArrayStoreException; requestStatus never reads them.
		return requestStatus(java.util.Arrays.copyOf(arg, arg.length, String[].class));
	}
	
	@Override
	protected void onPostExecute(Object object) {
		ContentValues values = (ContentValues) object;
		sendResult(values);
	}
	
	protected ContentValues requestStatus(String... params) {
		   ContentValues values = new ContentValues();
				try {
		        	SocialApi mSocialApi = new SocialApi();
		        	if (mSocialApi.deleteNewsfeed(targetId)) {
					    return values;
		        	} else {
		        		values.put(errorKey, okCode);
					    return values;
					    
		        	}
				    	    			
				} catch (Exception  e) {
					values.put(errorKey, okCode);
				}
				return values;
	}
	
	protected void sendResult(ContentValues values) {
		
		String code = values.getAsString(errorKey);
		Message message = new Message();
		Bundle data = new Bundle();
		data.putInt("keydata", targetId);
		
		// A missing code (the delete call returned true) also lands in the 1005 branch.
		if (code == null || !code.equals(okCode)) {
			message.what = 1005;
			message.setData(data);
			handler.sendMessage(message);

		}else {
			message.what = 1006;
			message.setData(data);
			handler.sendMessage(message);
		}
		
		
	}
	
	private Handler handler;
	private Activity activity;
    int targetId;
	private String okCode = "5011";
	private String errorKey = "UPDATArrorcode";

}
