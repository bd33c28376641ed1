package com.dalmelia.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 跟nearby相关的接口
 * 
 * 
 */
public class NearbyApi extends ServerClient {

	/**
	 * offset, returned by getOffset, and hasMore are overwritten only by a successful load.
	 */
	private int offset;
	private String distanceQuery;
	ArrayList<NearbyUserTopickInfo> users = null;
	private boolean hasMore = false;
	public NearbyApi(Activity context) {
		super();
		setContext(context);
	}

	/**
	 * 加载附近的用户
	 * 
	 * @param lng
	 * @param lat
	 * @param timestamp
	 */
	public boolean loadNearbyUsers(double lng, double lat, int timestamp) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lng", String.valueOf(lng)));
		params.add(new BasicNameValuePair("lat", String.valueOf(lat)));
		params.add(new BasicNameValuePair("offset", String.valueOf(timestamp)));

		setHost(topicHost);
		this.getWithParams("/nearby/getNeighbours", params);

		if (this.getErrno() == 0) {
			JSONObject data = getData();

			if (data != null) {
				try {
					JSONArray dataList = data.getJSONArray("users");
					if (dataList != null) {
						// offset, "more" and the list are parsed first and stored only after
						// every entry has been read; a failure leaves the previous state intact.
						int newOffset = data.getInt("offset");
						boolean newMore = data.getBoolean("more");
						ArrayList<NearbyUserTopickInfo> newUsers = new ArrayList<NearbyUserTopickInfo>();

						for (int i = 0; i < dataList.length(); ++i) {
							NearbyUserTopickInfo user = new NearbyUserTopickInfo();
							JSONObject obj = dataList.getJSONObject(i);
							// The flag is stored as 1 or 0.
							user.isFriend = obj.getBoolean("is_friend") ? 1 : 0;
							user.praise = obj.getInt("praise");
							user.distance = obj.getString("distance");
							user.uid = obj.getString("uid");
							user.nickname = obj.getString("nickname");
							user.icon = obj.getString("icon");
							newUsers.add(user);
						}
						offset = newOffset;
						hasMore = newMore;
						users = newUsers;
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 返回已加载的附近用户
	 * 
	 * @return
	 */
	public ArrayList<NearbyUserTopickInfo> getNearbyUsers() {
		// Null until the first successful load.
		return users;
	}

	public int getOffset() {
		return offset;
	}


}
