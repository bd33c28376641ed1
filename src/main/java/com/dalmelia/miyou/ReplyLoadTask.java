/*
 * Sends a praise request for one topic in the background and reports the outcome to a Handler.
 * requestInBackground stores an error code under KEY_ERROR_CODE on failure, or saves getPage's
 * value in replyCount on success. onPostExecute then runs handleResult on the main thread.
 * handleResult sends either what=1155 with arg1 derived from the error code, or what=1154 with the
 * topic id and count in the Bundle.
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

public class ReplyLoadTask extends AsyncTask {
	private Activity activity;
	private Handler handler;
	private ArrayList<FeedItem> replies = null;
	int topicId;
	/**
	 * Written only on the background thread. handleResult reads it after onPostExecute, and
	 * AsyncTask makes that write visible on the main thread.
	 */
	int replyCount;
	private static String CODE_5009 = "5009";
	private static String CODE_5010 = "5010";
	private static String CODE_5011 = "5011";
	private static String CODE_1405 = "1405";
	private static String KEY_ERROR_CODE = "UPDATArrorcode";
	

	public ReplyLoadTask(Handler handler , Activity activity,int topicId) {
		this.handler = handler;
		this.activity = activity;
		this.topicId = topicId;
	}

	protected ContentValues requestInBackground(String... params) {
		ContentValues result = new ContentValues();
		try {
			SocialApi api = new SocialApi();
			//点赞
			boolean is_praised = api.praiseFeed(topicId);
			// A false result from praiseFeed is handled like any other failure and stored as 5011.
			if (is_praised) {
				replyCount = api.getPage();
			}else {
				result.put(KEY_ERROR_CODE, CODE_5011);
				return result;
			}
		} catch (Exception e) {
			// Only an ApiException with code 1405 keeps its own code. Every other exception maps
			// to 5011, so the receiving handler can tell only 1405 apart from the rest.
			if (e instanceof ApiException) {
				int errorcode = ((ApiException)e).getCode();
				if(errorcode == 1405){
					result.put(KEY_ERROR_CODE, CODE_1405);
				} else {
					result.put(KEY_ERROR_CODE, CODE_5011);
				}
			} else {
				result.put(KEY_ERROR_CODE, CODE_5011);
			}
			return result;
		}
		return result;
	}

	protected void handleResult(ContentValues result) {
		String errorCode = result.getAsString(KEY_ERROR_CODE);
		Message m = null;
		m = new Message();
        Bundle b = new Bundle();
		b.putInt("keydata", topicId);
		// Any of the four listed codes leads to what=1155, with arg1 set to 1405 for that code and
		// 0 otherwise. A result with no error code leads to what=1154, with num set to replyCount.
		if (errorCode != null && (errorCode.equals(CODE_5010) || errorCode.equals(CODE_5011) || errorCode.equals(CODE_5009) || errorCode.equals(CODE_1405))) {
			m.what = 1155;
			if(errorCode.equals(CODE_1405)){
				m.arg1 = Integer.valueOf(CODE_1405);
			} else {
				m.arg1 = 0;
			}
			m.setData(b);
			handler.sendMessage(m);
		}else{
			b.putInt("num", replyCount);
			m.what = 1154;
			m.setData(b);
			handler.sendMessage(m);
		}
		
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		return requestInBackground((String[]) arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((ContentValues) result);
	}
}
