/*
 * Fetches one topic's detail by pid at a given location through TopicApi2, with retries, and
 * reports it to a Handler. loadReply stores the detail in topicInfo or a failure code in a
 * ContentValues. sendReplyResult, run from onPostExecute, posts 1141 on failure or 1140 with the
 * detail, and both messages echo pid and replyId.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ReplyDetail;
import com.dalmelia.api.TopicApi2;
import com.dalmelia.api.ApiException;

import java.util.ArrayList;

//帖子信息获取线程
public class ReplyInfoTask extends AsyncTask<String, Integer, ContentValues> {
	private static String CODE_5009 = "5009";
	private static String CODE_5010 = "5010";
	private static String CODE_5011 = "5011";
	private static String CODE_1501 = "1501";
	private static String ERROR_CODE_KEY = "UPDATArrorcode";
	private Handler handler;                 
	private Activity activity;
	private int pid,replyId;
	private double longitude,latitude;
	private ReplyDetail topicInfo = null;
	private static final int RETRY_COUNT = 3;
	/**
	 * The constructor takes latitude before longitude, the same order in which fetchTopicInfo
	 * receives them.
	 */
	public ReplyInfoTask(Handler handler, Activity activity, int pid,int replyId,double latitude,double longitude) {
		this.handler = handler;
		this.activity = activity;
		this.pid = pid;
		this.replyId = replyId;
		this.longitude = longitude;
		this.latitude = latitude;
	}
	
	protected ContentValues loadReply(String... params) {
		ContentValues contentValues = new ContentValues();
		TopicApi2 t = new TopicApi2(activity);
		// index runs from 0 through 3, so there are up to four attempts. A false return or an
		// exception other than a 1501 ApiException moves on to the next attempt, while a 1501
		// ApiException stops at once.
		for(int index=0; index <= RETRY_COUNT; ++index){
			try {
				if(t.fetchTopicInfo(pid, latitude, longitude)){
					topicInfo = t.getTopic();
					return contentValues;
				}
			}catch(Exception e){
				if(e instanceof ApiException && ((ApiException)e).getCode() == 1501){
					contentValues.put(ERROR_CODE_KEY, CODE_1501);
					return contentValues;
				}
			}
		}
		// Reached only after all four attempts fail without a 1501.
		contentValues.put(ERROR_CODE_KEY, CODE_5011);
		return contentValues;
		
	}
	
	protected void sendReplyResult(ContentValues result){
		String errorcode = result.getAsString(ERROR_CODE_KEY);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("replyinfo_pid", pid);
		bundle.putInt("replyinfo_id_for", replyId);
		if(errorcode != null && (errorcode.equals(CODE_5010) || errorcode.equals(CODE_5011) || errorcode.equals(CODE_5009) || errorcode.equals(CODE_1501))){
			msg.what = 1141;
			if(errorcode.equals(CODE_1501)){
				//回复的主贴主贴已经删
				bundle.putInt("topicerrorcode", 1501);
				// The broadcast goes out before the handler message, so any receiver registered
				// for itemdeletebyserver learns the pid along with this screen.
				Intent intent = new Intent();
				intent.setAction("itemdeletebyserver");
				intent.putExtra("pid",pid);
				activity.sendBroadcast(intent);
			}
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			msg.what = 1140;
			ArrayList<ReplyDetail> list = new ArrayList<ReplyDetail>();
			list.add(topicInfo);
			bundle.putParcelableArrayList("topicinfo", (ArrayList) list);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected ContentValues doInBackground(String... params) {
		return loadReply(params);
	}
	@Override
	protected void onPostExecute(ContentValues result) {
		sendReplyResult(result);
	}
	
	
}
