/*
 * Looks up a user profile by user name through UserApi in the background and posts it to a
 * Handler. loadUserInfo stores the profile in userInfo or records 5011. sendUserInfoResult, run
 * from onPostExecute, posts 1308 on failure or 1307 with the profile, and tags both messages with
 * the uid.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.UserApi;
import com.dalmelia.api.UserProfile;

import java.util.ArrayList;

//用户资料获取线程
public class UserInfoTask extends AsyncTask<String, Integer, ContentValues> {
	private static String CODE_5011 = "5011";
	private static String ERROR_CODE_KEY = "UPDATArrorcode";
	private Handler handler;                 
	private Activity activity;
	private String userName;
	private String uid;
	private UserProfile userInfo;
	/**
	 * uid is only echoed back in the message; the lookup itself uses userName.
	 */
	public UserInfoTask(Handler handler, Activity activity,String uid, String userName) {
		this.handler = handler;
		this.activity = activity;
		this.uid = uid;
		this.userName = userName;
	}
	
	protected ContentValues loadUserInfo(String... params) {
		ContentValues contentValues = new ContentValues();
		try {
			UserApi u = new UserApi(activity);
			userInfo = u.getUserInfo(userName);
			// A null profile counts as failure, the same as an exception, so a 1307 message always
			// holds a non-null profile.
			if(userInfo != null)
				return contentValues;
		}catch(Exception e){
			contentValues.put(ERROR_CODE_KEY, CODE_5011);
			return contentValues;
		}
		contentValues.put(ERROR_CODE_KEY, CODE_5011);
		return contentValues;
		
	}
	
	protected void sendUserInfoResult(ContentValues result){
		String errorcode = result.getAsString(ERROR_CODE_KEY);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("give_uid", uid);
		if(errorcode != null && errorcode.equals(CODE_5011)){
			msg.what = 1308;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			msg.what = 1307;
			// The profile goes in as the single element of a list under get_userinfo_status.
			ArrayList<UserProfile> list = new ArrayList<UserProfile>();
			list.add(userInfo);
			bundle.putParcelableArrayList("get_userinfo_status", (ArrayList) list);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected ContentValues doInBackground(String... params) {
		return loadUserInfo(params);
	}
	@Override
	protected void onPostExecute(ContentValues result) {
		sendUserInfoResult(result);
	}
	
	
}
