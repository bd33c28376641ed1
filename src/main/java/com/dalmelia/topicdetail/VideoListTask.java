/*
 * Requests playback info for a post id through UploadTask in the background and posts the stream
 * URL and mode to a Handler. loadVideoList stores them in videoListId and videoPlayMode, or
 * records a failure code. sendVideoListResult, run from onPostExecute, posts 1195 on failure or
 * 1194 with both values, and echoes pid in each message.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.ReplyDetail;
import com.dalmelia.api.UploadTask;

//视频播放地址获取线程
public class VideoListTask extends AsyncTask<String, Integer, ContentValues> {
	private static String CODE_5009 = "5009";
	private static String CODE_5010 = "5010";
	private static String CODE_5011 = "5011";
	private static String ERROR_CODE_KEY = "UPDATArrorcode";
	private Handler handler;                 
	private Activity activity;
	private int pid;
	private ReplyDetail video = null;
	String videoListId;
	int videoPlayMode;
	public VideoListTask(Handler handler, Activity activity, int pid) {
		this.handler = handler;
		this.activity = activity;
		this.pid = pid;
	}
	
	protected ContentValues loadVideoList(String... params) {
		ContentValues contentValues = new ContentValues();
		try {
			UploadTask u = new UploadTask(activity);
			// A false requestPlay and a null MP4 URL both end as 5011, while a 1501 ApiException
			// is kept distinct.
			if(u.requestPlay(pid)){
				videoListId = u.getMp4Url();
				// The mode is read even when the URL turns out null, but it is only sent on
				// success.
				videoPlayMode = u.getStreamMode();
				if(videoListId != null)
					return contentValues;
			}
		}catch(Exception e){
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
	
	protected void sendVideoListResult(ContentValues result){
		String errorcode = result.getAsString(ERROR_CODE_KEY);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("replyinfo_pid", pid);
		// Integer.valueOf(1501).toString() is the string 1501, which matches the literal stored in
		// loadVideoList.
		if(errorcode != null && (errorcode.equals(CODE_5010) || errorcode.equals(CODE_5011) || errorcode.equals(CODE_5009) || errorcode.equals(Integer.valueOf(1501).toString()))){
			// Only the 1501 case adds topicerrorcode, so the receiver can tell it apart from other
			// failures that share message 1195.
			if(errorcode.equals(Integer.valueOf(1501).toString()))
				bundle.putInt("topicerrorcode", 1501);
			msg.what = 1195;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			msg.what = 1194;
			bundle.putString("videolistid", videoListId);
			bundle.putInt("videoplaymode", videoPlayMode);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected ContentValues doInBackground(String... params) {
		return loadVideoList(params);
	}
	@Override
	protected void onPostExecute(ContentValues result) {
		sendVideoListResult(result);
	}
	
	
}
