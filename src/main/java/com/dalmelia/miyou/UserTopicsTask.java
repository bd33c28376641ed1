/*
 * AsyncTask that loads a page of the newsfeed through SocialApi, with loadMode choosing the page,
 * and reports it to the handler. On success, the items, a mode value, a paging offset and the
 * caller's hasMore flag go into extras and no code is stored. A false return or any exception
 * stores okCode under errorKey. sendResult sends 1001 when no code is present and 1002 for okCode,
 * 5009 or 5010.
 */
package com.dalmelia.miyou;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.SocialApi;

import java.util.ArrayList;

public class UserTopicsTask extends AsyncTask{
	
	
	public UserTopicsTask(Handler handler, Activity activity, int loadMode, boolean flag) {
		this.handler = handler;
		this.activity = activity;
		this.loadMode = loadMode;
		hasMore = flag;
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
		        	// The second argument is always 1 here; only loadMode varies between calls.
		        	if (mSocialApi.loadNewsfeeds(loadMode,1)) {
						this.topics = mSocialApi.getFeedItems();
						// the offset comes from the last item that carries one
						if(this.topics !=null&& this.topics.size()>0){
							for(int i = this.topics.size()-1;i>=0;i--){
								FeedItem temp = this.topics.get(i);
								if(temp.addtime>0){
									// Example: items with addtime 900, 850, 0 give offset 850;
									// with no positive addtime it stays 0.
									offset = (int) temp.addtime;
									break;
								}
							}
						}
						putTopics();
						return values;
		        	} else {
		        		values.put(errorKey, okCode);
						return values;
		        	}
				    	    			
				} catch (Exception  e) {
					// Every exception is treated like a false return, with no per-code handling.
					values.put(errorKey, okCode);
					return values;
				}
				
	}
	public void putTopics() {

		// The mode is passed on as 1 for loadMode 0 and as 2 for any other value.
		if (loadMode == 0) {
			extras.putInt("getusertopicsloadmode", 1);
		} else {
			extras.putInt("getusertopicsloadmode", 2);
		}

		ArrayList datas = new ArrayList();
		datas.add(topics);
		extras.putParcelableArrayList("keydata",
				datas);
		extras.putInt("key_offset", offset);
		// hasMore comes unchanged from the constructor flag, not from the loaded data.
		extras.putBoolean("key_more", hasMore);
	}
	
	protected void sendResult(ContentValues values) {
		
		String code = values.getAsString(errorKey);
		Message message = new Message();
		// On the 1002 path extras hold only what was set before, so "keydata", "key_offset" and
		// "key_more" are absent.
		if (code != null && (code.equals(codeTopicsPartial)||code.equals(okCode) || code.equals(codeTopicsEmpty))) {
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
	int offset;
	boolean hasMore = false;
    Bundle extras = new Bundle();
    int loadMode;
    private ArrayList<FeedItem> topics = null;
    
	private static String okCode = "5011";
	private static String codeTopicsEmpty = "5009";
	private static String codeTopicsPartial = "5010";

	private static String errorKey = "UPDATArrorcode";
}
