/*
 * Loads one page of nearby topics from TopicApi in the background and posts the result to a
 * Handler. loadNearbyKeys fills nearbyList, offset and, for load mode 0, address. It returns an
 * empty ContentValues on success and code 5011 otherwise. sendNearbyResult, run from
 * onPostExecute, reads those fields to build message 1070 or 1071.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.TopicApi;

import java.util.ArrayList;

//nearby key加载线程
public class NearbyKeyTask extends AsyncTask<String, Integer, ContentValues> {
	private static String CODE_5009 = "5009";
	private static String CODE_5010 = "5010";
	private static String CODE_5011 = "5011";
	private static String ERROR_CODE_KEY = "UPDATArrorcode";
	private Handler handler;                 
	private Activity activity;
	private ArrayList<ResultHolder> nearbyList = null;
	int pageIndex,offset,loadMode;
	String address;
	public NearbyKeyTask(Handler handler, Activity activity, int pageIndex,int loadMode) {
		this.handler = handler;
		this.activity = activity;
		this.pageIndex = pageIndex;
		this.loadMode = loadMode;
	}
	
	protected ContentValues loadNearbyKeys(String... params) {
		ContentValues contentValues = new ContentValues();
		try {
			TopicApi t = new TopicApi(activity);
			// A false return and any exception are both reported as 5011, so the receiver cannot
			// tell them apart.
			if(t.loadNearTopics(pageIndex,loadMode)){
				nearbyList = t.getTopics();
				if(loadMode==0)
					address = t.getAddress();
				offset = t.getOffset();
				return contentValues;
			}
		}catch(Exception e){
			contentValues.put(ERROR_CODE_KEY, CODE_5011);
			return contentValues;
		}
		contentValues.put(ERROR_CODE_KEY, CODE_5011);
		return contentValues;
		
	}
	
	protected void sendNearbyResult(ContentValues result){
		String errorcode = result.getAsString(ERROR_CODE_KEY);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		// Mode 0 is reported as 1 and carries the address, which is null if the load failed; every
		// other mode is reported as 2 without an address, on both success and failure.
		if(loadMode==0){
			bundle.putInt("pagenearbykeyloadmode", 1);
			bundle.putString("pagenearbykeyaddress", address);
		}else{
			bundle.putInt("pagenearbykeyloadmode", 2);
		}
		if(errorcode != null && (errorcode.equals(CODE_5010) || errorcode.equals(CODE_5011) || errorcode.equals(CODE_5009))){
			msg.what = 1071;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			msg.what = 1070;
			bundle.putInt("key_offset", offset);
			// The whole nearbyList goes in as the single element of the wrapping list, next to the
			// offset from the same load.
			ArrayList list = new ArrayList();
			list.add(nearbyList);
			bundle.putParcelableArrayList("pagenearbykeynearbylist", list);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected ContentValues doInBackground(String... params) {
		return loadNearbyKeys(params);
	}
	@Override
	protected void onPostExecute(ContentValues result) {
		sendNearbyResult(result);
	}
	
	
}
