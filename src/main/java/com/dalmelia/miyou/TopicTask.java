/*
 * AsyncTask that loads one newsfeed detail for userId through SocialApi and reports the result to
 * the handler. On success, the fetched items go into the shared extras bundle and no code is
 * stored. On failure, a code records why: 1407 and 1201 API errors keep their own codes, and any
 * other failure uses failCode. sendResult sends 1002 for any code, adding "num" for the two API
 * errors, and 1001 when there is none.
 */
package com.dalmelia.miyou;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.SocialApi;

import java.util.ArrayList;

public class TopicTask extends AsyncTask{
public  TopicTask(Handler handler, Activity activity,
			int userId) {
		this.handler = handler;
		this.activity = activity;
		this.userId = userId;

	}
	
	@Override
	protected Object doInBackground(Object... arg) {
		return requestTopics((String[]) arg);
	}
	
	@Override
	protected void onPostExecute(Object object) {
		ContentValues values = (ContentValues) object;
		sendResult(values);
	}
	
	protected ContentValues requestTopics(String... params) {
		   ContentValues values = new ContentValues();
				try {
		        	SocialApi mSocialApi = new SocialApi();
		        	// Items are read only after a true return; putTopics runs on the background
		        	// thread before onPostExecute reads extras.
		        	if (mSocialApi.loadNewsfeedDetail(userId)) {
						this.topics = mSocialApi.getFeedItems();
						putTopics();
						return values;
		        	} else {
		        		values.put(errorKey, failCode);
						return values;
		        	}
				    	    			
				} catch (Exception  e) {
	         	     // Only ApiException codes 1407 and 1201 are told apart; every other exception
	         	     // is reported as failCode.
	         	     if((e instanceof ApiException)&&(((ApiException)e).getCode()==1407)){
			         	values.put(errorKey, codeDeleted);
			         	return values;
		         	  
		         }else if((e instanceof ApiException)&&(((ApiException)e).getCode()==1201)){
		        	 values.put(errorKey, codeLimit);
		        	 return values;
		         }else{
		        	 values.put(errorKey, failCode);
			         return values;
		         }
				}
				
	}
	public void putTopics() {

		// The whole item list is wrapped as the single element under "keydata", so the receiver
		// must unwrap one level.
		ArrayList datas = new ArrayList();
		datas.add(topics);
		extras.putParcelableArrayList("keydata",
				datas);

	}
	
	protected void sendResult(ContentValues values) {
		
		String code = values.getAsString(errorKey);
		Message message = new Message();
		// A null code means success and goes to 1001 with the items. Every failure goes to 1002,
		// whose extras have no "keydata".
		if (code != null && (code.equals(failCode)||code.equals(codeDeleted) || code.equals(codeLimit))) {
			
			if(code.equals(codeDeleted))
			{
				// "num" is set only for 1407 and 1201; a plain failCode sends 1002 without it.
				extras.putInt("num", 1407);
			}
			if(code.equals(codeLimit)){
				extras.putInt("num", 1201);
			}
			message.what = 1002;
			message.setData(extras);
			handler.sendMessage(message);

		}else {
			message.what = 1001;
			message.setData(extras);
			handler.sendMessage(message);
		}
		
		
	}
	
	private Handler handler;
	private Activity activity;
    int userId;
    /**
     * Shared by putTopics and sendResult, so both write into the same bundle that is sent.
     */
    Bundle extras = new Bundle();
    
    private ArrayList<FeedItem> topics = null;
    
	private String failCode = "5011";
	private String errorKey = "UPDATArrorcode";
	private String codeDeleted = "1407";
	private String codeLimit = "1201";
}
