/*
 * Fetches details for a list of topic ids through TopicApi2 in the background and reports which
 * topics came back and which are missing. loadTopics copies the ids to listIds, fetches them, and
 * computes deleteIds for the ids the server did not return. sendTopicsResult, run from
 * onPostExecute, posts 1192 with the topics or 1193 on failure, and both messages carry listIds
 * and deleteIds.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ReplyDetail;
import com.dalmelia.api.TopicApi2;
import com.dalmelia.api.ApiException;

import java.util.ArrayList;

//帖子列表获取线程
public class TopicListTask extends AsyncTask<String, Integer, ContentValues> {
	private static String CODE_5009 = "5009";
	private static String CODE_5010 = "5010";
	private static String CODE_5011 = "5011";
	private static String ERROR_CODE_KEY = "UPDATArrorcode";
	private Handler handler;                 
	private Activity activity;
	private double latitude,longitude;
	private ArrayList<Integer> ids = null;
	private int[] listIds = null;
	private int[] deleteIds = null;
	private ArrayList<ReplyDetail> topics = null;
	public TopicListTask(Handler handler, Activity activity, ArrayList<Integer> ids, double latitude,double longitude) {
		this.handler = handler;
		this.activity = activity;
		this.ids = ids;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	protected ContentValues loadTopics(String... params) {
		ContentValues contentValues = new ContentValues();
		try {
			TopicApi2 t = new TopicApi2(activity);
			// A null ids list leaves listIds null, skips the fetch and ends as 5011.
			if(ids != null){
				listIds = new int[ids.size()];
				
				for(int cnt = 0; cnt < ids.size(); ++cnt)
					listIds[cnt] = ids.get(cnt);
			}
			if(listIds != null && t.fetchTopicDetails(listIds, latitude, longitude)){
				topics = t.getTopics();
				if(topics != null){
					//服务器未返回的帖子记为已删除
					if(topics.size() != listIds.length){
						int deletecount = 0;
						deleteIds = new int[listIds.length - topics.size()];
						// Example: listIds {4, 7, 9} with topics returned for 4 and 9 gives
						// deleteIds of length 1 holding 7. Each id is matched by a linear scan
						// over the returned topics.
						for(int index=0;index < listIds.length; ++index){
							boolean isDelete = true;
							for(int inside = 0; inside < topics.size(); ++inside){
								ReplyDetail topic = topics.get(inside);
								if(listIds[index] == topic.getId()){
									isDelete = false;
									break;
								}
							}
							if(isDelete){
								deleteIds[deletecount++] = listIds[index];
							}
						}
					}
					return contentValues;
				}
			}
		}catch(Exception e){
			// 1501 is kept distinct and written as the same literal that sendTopicsResult compares
			// against; every other exception becomes 5011.
			if(e instanceof ApiException && ((ApiException)e).getCode() == 1501){
				contentValues.put(ERROR_CODE_KEY, "1501");
				return contentValues;
			}
			contentValues.put(ERROR_CODE_KEY, CODE_5011);
			return contentValues;
		}
		contentValues.put(ERROR_CODE_KEY, CODE_5011);
		return contentValues;
		
	}
	
	protected void sendTopicsResult(ContentValues result){
		String errorcode = result.getAsString(ERROR_CODE_KEY);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		// On failure, listIds may still be set from the copy step while deleteIds is null.
		bundle.putIntArray("listid", listIds);
		bundle.putIntArray("deletelistid", deleteIds);
		if(errorcode != null && (errorcode.equals(CODE_5010) || errorcode.equals(CODE_5011) || errorcode.equals(CODE_5009) || errorcode.equals("1501"))){
			msg.what = 1193;
			if(errorcode.equals("1501"))
				bundle.putInt("topicerrorcode", 1501);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			msg.what = 1192;
			// The topic list goes in as the single element of the parcelable list.
			ArrayList list = new ArrayList();
			list.add(topics);
			bundle.putParcelableArrayList("getusertopicslist", list);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected ContentValues doInBackground(String... params) {
		return loadTopics(params);
	}
	@Override
	protected void onPostExecute(ContentValues result) {
		sendTopicsResult(result);
	}
	
	
}
