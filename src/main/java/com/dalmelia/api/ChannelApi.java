/*
 * Loads the channel list and paged topic lists for one channel from the topic host, and parses the
 * JSON replies into ChannelStruct and TopicItem objects. Each fetch method posts a request, checks
 * getErrno, then reads getData and fills a field. Callers read the results afterwards through
 * getChannels, getTopics and getOffset, so a fetch must succeed before its getter holds fresh
 * data. The channel list grows across calls, while the topic list is rebuilt on each fetchTopics.
 */
package com.dalmelia.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelApi extends ServerClient{

	/**
	 * Created on the first successful fetch and then only appended to, so a later fetchChannels
	 * adds its results after those already held.
	 */
	private ArrayList<ChannelStruct> channels = null;
	private ArrayList<TopicItem> topics = null;
	/**
	 * Paging position the server returned in the last successful fetchTopics; it stays 0 until
	 * then.
	 */
	private int offset = 0;

	public ChannelApi(Activity context) {
		setContext(context);
	}
	
	public ChannelApi(Context context) {
		setContext(context);
	}
	
	/**
	 * Returns null if cid, total_join, name, thumb, addtime or open is missing or has the wrong
	 * type. type is optional and keeps its default when absent, and open is stored as 1 for true
	 * and 0 for false.
	 */
	private ChannelStruct parseChannel(JSONObject raw) {
		
		if (raw == null) 
			return null;
		
		ChannelStruct channel = new ChannelStruct();
		try {
			channel.cid = raw.getInt("cid");
			channel.totalJoin = raw.getInt("total_join");
			channel.name = raw.getString("name");
			channel.thumb = raw.getString("thumb");
			channel.addtime = raw.getLong("addtime");
			channel.open = raw.getBoolean("open")?1:0;
			if (raw.has("type")) {
				channel.type = raw.getInt("type");
			}
		} catch(Exception e) {
			return null;
		}
		return channel;
	}
	
	/**
	 * 从服务器获取频道列表
	 * @return 是否成功
	 */
	public boolean fetchChannels() {
		setHost(topicHost);
		postNoParams("/channel/getChannels");
		if (getErrno() != 0) {
			return false;
		}
		JSONObject raw = getData();
		if (raw == null)
			return false;
		boolean missing = true;
		try
		{
			missing = !raw.has("channels");
			
			JSONArray channelsRaw = raw.getJSONArray("channels");
			if (channelsRaw == null)
				return false;
			
			if (channels == null)
				channels = new ArrayList<ChannelStruct>();
			
			// Entries that parseChannel rejects are skipped, so the list can grow by fewer items
			// than the array holds.
			for (int i=0;i<channelsRaw.length();i++) {
				JSONObject channelRaw = channelsRaw.getJSONObject(i);
				if (channelRaw == null) 
					continue;
				ChannelStruct channel = parseChannel(channelRaw);
				if (channel != null)
					channels.add(channel);
			}
			
		} catch(Exception e) {
			// a present "channels" key still counts as success
			return !missing;
		}
		return true;
	}
	
	/**
	 * 根据给定的channel ID 获取topic
	 * @param channelId
	 * @param offset 翻页偏移
	 * @return 是否成功
	 */
	public boolean fetchTopics(int channelId, int offset) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("cid", String.valueOf(channelId)));
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		setHost(topicHost);
		post("/channel/getTopics", params);
		if (getErrno() != 0) {
			return false;
		}
		JSONObject raw = getData();
		if (raw == null)
			return false;
		try
		{
			JSONArray topicsRaw = raw.getJSONArray("topics");
			if (topicsRaw == null)
				return false;
			
			// Replaced on every call. If parsing fails midway the method returns false, but this
			// list keeps the items added before the error.
			topics = new ArrayList<TopicItem>();
			for (int i=0;i<topicsRaw.length();i++) {

				TopicItem topicItem = new TopicItem();
				
				JSONObject rawItem = topicsRaw.getJSONObject(i);
				
				// Each entry wraps the topic under "topic" and optional author data under "user";
				// type is read from the topic object itself.
				JSONObject rawTopic = rawItem.getJSONObject("topic");
				
				topicItem.topic = parseReply(rawTopic);
				if (rawTopic.has("type")) {
					topicItem.type = rawTopic.getInt("type");
				}
				
				// Items whose parsed topic is null are dropped, so their user data is never read.
				if (topicItem.topic != null) {
					
					if (rawItem.has("user")) {
						JSONObject rawUser = rawItem.getJSONObject("user");
						if (rawUser.has("nickname"))
							topicItem.nickname  = rawUser.getString("nickname");
						if (rawUser.has("avatar"))
							topicItem.avatar  = rawUser.getString("avatar");
						if (rawUser.has("uid"))
							topicItem.uid = rawUser.getInt("uid");
					}
					
					topics.add(topicItem);
				}
			}
			
			// The parameter named offset shadows this field, hence this.offset. The server's value
			// is what a caller passes back to get the following page.
			this.offset = raw.getInt("offset");
			
		} catch(Exception e) {
			return false;
		}
		return true;
	}
	
	public ArrayList<ChannelStruct> getChannels() {
		return this.channels;
	}
	
	public ArrayList<TopicItem> getTopics() {
		return this.topics;
	}
	
	
	public int getOffset() {
		return this.offset;
	}
	
}
