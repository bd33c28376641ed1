/*
 * Asks FlowerApi, in the background, whether a flower has already been given to a uid and posts
 * the answer to a Handler. checkGiven stores the flag in alreadyGiven, or records code 5011 on any
 * exception. sendResult, run from onPostExecute, posts 1306 on failure or 1305 on success, each
 * carrying the uid, the topic id and the showTips flag.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.FlowerApi;

//赠玫瑰检查任务
public class TopicGiveCheckTask extends AsyncTask<String, Integer, ContentValues> {
	private static String CODE_ERROR = "5011";
	private static String ERROR_CODE_KEY = "UPDATArrorcode";
	private Handler handler;                 
	private Activity activity;
	private String uid;
	private int topicId;
	/**
	 * alreadyGiven stays false when the check fails, but it is only sent on success.
	 */
	private boolean alreadyGiven = false,showTips = false;
	
	public TopicGiveCheckTask(Handler handler, Activity activity,String uid,boolean showTips,int topicId) {
		this.handler = handler;
		this.activity = activity;
		this.uid = uid;
		this.showTips = showTips;
		this.topicId = topicId;
	}
	
	protected ContentValues checkGiven(String... params) {
		ContentValues contentValues = new ContentValues();
		try {
			FlowerApi u = new FlowerApi(activity);
			alreadyGiven = u.isGivingFlower(uid);
		}catch(Exception e){
			contentValues.put(ERROR_CODE_KEY, CODE_ERROR);
		}
		return contentValues;
		
	}
	
	protected void sendResult(ContentValues result){
		String errorcode = result.getAsString(ERROR_CODE_KEY);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("give_uid", uid);
		bundle.putInt("give_tid", topicId);
		// Booleans are sent as ints, 2 for true and 1 for false; for example, showTips true and
		// not yet given yields check_showtips 2 and give_num 1.
		if(showTips)
			bundle.putInt("check_showtips", 2);
		else
			bundle.putInt("check_showtips", 1);
		if(errorcode != null && errorcode.equals(CODE_ERROR)){
			msg.what = 1306;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			msg.what = 1305;
			if(alreadyGiven)
				bundle.putInt("give_num", 2);
			else
				bundle.putInt("give_num", 1);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected ContentValues doInBackground(String... params) {
		return checkGiven(params);
	}
	@Override
	protected void onPostExecute(ContentValues result) {
		sendResult(result);
	}
	
	
}
