/*
 * Fetches share text, icon and URL for a topic from the topic host with a GET. On success it
 * stores them in fields that the getters return afterwards.
 */
package com.dalmelia.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfoLoader extends ServerClient {

	private String icon;
	private String url;
	private String content;
	
	public ShareInfoLoader(Activity activity) {
		setContext(activity);
	}
	
	/**
	 * True only when errno is 0 and content, icon and url are all present. A missing key returns
	 * false, but any field read before it keeps its new value.
	 */
	public boolean loadShareInfo(int tid, String kind, int topictype) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("tid", String.valueOf(tid)));
		parameters.add(new BasicNameValuePair("kind", kind));
		parameters.add(new BasicNameValuePair("topictype", String.valueOf(topictype)));
		
		setHost(topicHost);
		getWithParams("/share/getShareInfo", parameters);
		if (getErrno() == 0) {
			JSONObject data = getData();
			try {
				content = data.getString("content");
				icon = data.getString("icon");
				url = data.getString("url");
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public String getUrl() {
		return url;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getIcon() {
		return icon;
	}

}
