/*
 * Sends chat messages and manages the blacklist on the message host, which the constructor sets
 * for every call. sendMessage posts the message, reads the returned trace id into a ChatResult and
 * broadcasts a sent event. For topic replies it also stores a relation through RelationDao. The
 * blacklist methods post to the friend endpoints and report success through getErrno.
 */
package com.dalmelia.api;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.db.RelationDao;

public class ChatApi extends ServerClient {

	public ChatApi(Activity context) {
		setContext(context);
		setHost(messageHost);
	}
	
	/**
	 * Returns null when raw is null or when icon, nickname or uid is missing.
	 */
	public UserInfo2 parseUser(JSONObject raw)
	{
		if(raw ==null)
		{
			return null;
		}
		UserInfo2 userInfo = new UserInfo2(this);
		try
		{
			userInfo.setIcon(raw.getString("icon"));
			userInfo.setNickname(raw.getString("nickname"));
			userInfo.setUid(raw.getInt("uid"));
		}
		catch(Exception e)
		{
			return null;
		}
		return userInfo;
	}
	
	public ChatResult sendMessage(String receiver, String content, int topicId) {
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("receiver", receiver));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("tid", String.valueOf(topicId)));
		post("/chat/send", params);
		JSONObject raw = getData();		
		
		ChatResult result = new ChatResult(this);
		// A missing response is replaced by an empty object, so the getInt below throws and is
		// caught, leaving traceId at 0.
		if (raw == null) {
			raw = new JSONObject();
		}
		try {
			result.setTraceId(raw.getInt("traceid"));
			// The broadcast sits after getInt inside the try, so it is sent only when the reply
			// carries a traceid.
			Intent intent = new Intent();
			intent.setAction(DalmeliaConstants.ACTION_CHAT_SENT);
			context.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A topic reply (topicId above 0) records which topic links the current user to the
		// receiver. Here receiver must be a numeric user id, or parseInt throws.
		if (topicId > 0) 
		{
			//顺便把relation记录上
			UserApi userApi = new UserApi(context);
			int userid = Integer.valueOf(userApi.getUserNumber().trim());
			RelationDao dao = new RelationDao(userid, context);
			int receiverId = Integer.parseInt(receiver);
			dao.saveRelation(receiverId, topicId);
		}
		
		return result;
	}
	
	public ArrayList<UserInfo2> getBlacklist()
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		post("/friend/blacklist",params);
		if(getErrno()!=0)
		{
			return null;
		}
		ArrayList<UserInfo2> blacklist = new ArrayList<UserInfo2>();
		// A server error returns null, but a missing array returns an empty list. Entries that
		// fail to parse are skipped.
		JSONArray rawBlacklist = getDataArrayRaw();
		if(rawBlacklist ==null)
			return blacklist;
		for(int i=0; i<rawBlacklist.length(); i++)
		{
			try
			{
				JSONObject rawUser = rawBlacklist.getJSONObject(i);
				UserInfo2 userInfo = parseUser(rawUser);
				if(userInfo !=null)
				{
					blacklist.add(userInfo);
				}
			}
			catch(Exception e)
			{
				
			}
		}
		return blacklist;
	}
	
	public void forbidUser(String sender, Boolean report)
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sender", sender));
		// report is sent as "1" or "0"; the response is read but nothing is returned.
		params.add(new BasicNameValuePair("report", report?"1":"0"));
		post("/friend/forbid",params);
		getData();
	}
	
	public boolean unforbidUser(String sender) 
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sender", sender));
		post("/friend/unforbid",params);
		
		if (getErrno() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Passes topicId 0, so no relation is recorded.
	 */
	public ChatResult sendMessage(String receiver, String content) 
	{
		return sendMessage(receiver, content, 0);
	}
}
