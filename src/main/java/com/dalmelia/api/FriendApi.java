/*
 * Reads and edits the friend list on the message host. getFriendList builds FriendInfo objects
 * from the returned array. addFriend and deleteFriend post the friend id without reading the
 * reply.
 */
package com.dalmelia.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendApi extends ServerClient {
	
	public FriendApi(Context context) {
		setContext(context);
		setHost(messageHost);
	}
	
	public ArrayList<FriendInfo> getFriendList() throws ApiException
	{
		ArrayList<FriendInfo> fList = new ArrayList<FriendInfo>();
		// A failed request surfaces as ApiException from getOrThrow, and a missing array gives an
		// empty list.
		getOrThrow("/friend/getFriendList");
		JSONArray rawFriendList = getDataArrayRaw();
		if(rawFriendList ==null)
		{
			return fList;
		}
		for(int i=0; i<rawFriendList.length(); i++)
		{
			try 
			{
				FriendInfo info = new FriendInfo();
				JSONObject rawFriendInfo = rawFriendList.getJSONObject(i);
				// The uid arrives as a string and is parsed. An entry missing uid, nickname or
				// icon is skipped with a printed stack trace.
				info.setUserId(Integer.parseInt(rawFriendInfo.getString("uid")));
				info.setNickname(rawFriendInfo.getString("nickname"));
				info.setIconUrl(rawFriendInfo.getString("icon"));
				fList.add(info);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		
		return fList;
	}
	
	public boolean addFriend(String uid)
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The id is sent as "fid", and the method returns true whatever the server answers.
		params.add(new BasicNameValuePair("fid", uid));
		post("/friend/add", params);
		return true;
	}
	
	public boolean deleteFriend(String uid)
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("fid", uid));
		post("/friend/delete", params);
		return true;
	
	}

	
	
}
