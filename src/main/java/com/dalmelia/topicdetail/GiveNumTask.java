/*
 * Fetches a count for one uid from FlowerApi.getFlowerNum on a background thread and reports it to
 * a Handler. loadGiveNum stores the count in the giveNum field and any failure code in a
 * ContentValues. sendGiveNumResult, run from onPostExecute, posts 1302 on failure or 1301 with
 * give_num on success, and tags both messages with give_uid.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.FlowerApi;

//赠送数量获取线程
public class GiveNumTask extends AsyncTask<String, Integer, ContentValues> {
	private static String CODE_5009 = "5009";
	private static String CODE_5010 = "5010";
	private static String CODE_5011 = "5011";
	private static String CODE_1501 = "1501";
	private static String ERROR_CODE_KEY = "UPDATArrorcode";
	private Handler handler;                 
	private Activity activity;
	private String uid;
	private int giveNum;
	public GiveNumTask(Handler handler, Activity activity,String uid) {
		this.handler = handler;
		this.activity = activity;
		this.uid = uid;
	}
	
	protected ContentValues loadGiveNum(String... params) {
		ContentValues contentValues = new ContentValues();
		try {
			FlowerApi f = new FlowerApi(activity);
			giveNum = f.getFlowerNum(uid);
		}catch(Exception e){
			// An ApiException with code 1501 is kept distinct and every other exception becomes
			// 5011, yet both lead to the same failure message.
			if(e instanceof ApiException && ((ApiException)e).getCode() == 1501){
				contentValues.put(ERROR_CODE_KEY, CODE_1501);
			}else{
				contentValues.put(ERROR_CODE_KEY, CODE_5011);
			}
		}
		return contentValues;
		
	}
	
	protected void sendGiveNumResult(ContentValues result){
		String errorcode = result.getAsString(ERROR_CODE_KEY);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("give_uid", uid);
		if(errorcode != null && (errorcode.equals(CODE_5010) || errorcode.equals(CODE_5011) || errorcode.equals(CODE_5009) || errorcode.equals(CODE_1501))){
			msg.what = 1302;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			// give_num is present only in 1301 messages; after a failure giveNum keeps its default
			// of 0 and is not sent.
			msg.what = 1301;
			bundle.putInt("give_num", giveNum);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected ContentValues doInBackground(String... params) {
		return loadGiveNum(params);
	}
	@Override
	protected void onPostExecute(ContentValues result) {
		sendGiveNumResult(result);
	}
	
	
}
