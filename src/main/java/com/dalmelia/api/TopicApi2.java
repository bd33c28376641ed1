/*
 * Loads topic details, topic batches and topic audio from the topic host and keeps the last
 * results in fields for the getters. parseTopic turns one JSON record into a ReplyDetail; the
 * record holds topic and user parts plus optional video, nearby, praise and sticker parts.
 * fetchTopicInfo and fetchTopicDetails both rely on parseTopic. Each fetch sets the host, sends a
 * GET, returns false on a server error or missing data, and fills its fields as it parses. The
 * getters return null until a matching fetch has stored something.
 */
package com.dalmelia.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicApi2 extends ServerClient{

	private ArrayList<ReplyDetail> topics;
	private ReplyDetail topic;
	private String audioUrl;
	private String dollUrl;
	private String dollDescription;
	public TopicApi2(Context context) {
		setContext(context);
	}
	
	/**
	 * Returns null when topic or user is missing, when a required key inside them is missing, or
	 * when nearby is present without topicnum. The optional parts add fields only when present.
	 */
	public ReplyDetail parseTopic(JSONObject raw) 
	{
		//decode json object
		// raw = {"topic:"{},"praise":{},"user":{} , ...}
		ReplyDetail replyDetail = new ReplyDetail();
		
		try
		{
			JSONObject topicRaw = raw.getJSONObject("topic");
			if(topicRaw ==null)
			{
				return null;
			}
			
			// Keys map to setters in a fixed pairing: replies to status, praise to type, content
			// to title, font to avatar, image to nickname, addtime to time, location to cover and
			// tid to id.
			replyDetail.setStatus(topicRaw.getInt("replies"));
			replyDetail.setType(topicRaw.getInt("praise"));
			replyDetail.setTitle(topicRaw.getString("content"));
			replyDetail.setAvatar(topicRaw.getString("font"));
			replyDetail.setNickname(topicRaw.getString("image"));
			replyDetail.setTime(topicRaw.getLong("addtime"));
			replyDetail.setCover(topicRaw.getString("location"));
			replyDetail.setId(topicRaw.getInt("tid"));
			
			if(raw.has("video")) {
				JSONObject videoRaw = raw.getJSONObject("video");
				if(videoRaw.has("duration")) {
					// A video duration, when present, is stored as the flag.
					replyDetail.setFlag(videoRaw.getInt("duration"));
				}
			}
			
			JSONObject userRaw = raw.getJSONObject("user");
			if(userRaw != null)
			{
				if(topicRaw.has("pid"))
				{
					// pid sits on the topic object, but it is read only once the user object has
					// been found; it is stored as priority.
					replyDetail.setPriority(topicRaw.getInt("pid"));
				}
				
				// uid is stored as imageUrl, nickname as thumb and icon as content. liked is true
				// only when flower is "Y".
				replyDetail.setImageUrl(userRaw.getString("uid"));
				replyDetail.setThumb(userRaw.getString("nickname"));
				
				replyDetail.setLiked(userRaw.getString("flower").equals("Y"));
				replyDetail.setContent(userRaw.getString("icon"));
				
				
				if(raw.has("nearby"))
				{
					JSONObject nearbyRaw = raw.getJSONObject("nearby");
					if(nearbyRaw == null)
					{
						return null;
					}
					if(nearbyRaw.has("distance"))
					{
						// distance is optional and is stored as pageNo. topicnum is required and
						// is stored as commentCount.
						replyDetail.setPageNo(nearbyRaw.getInt("distance"));
					}
					replyDetail.setCommentCount(nearbyRaw.getInt("topicnum"));
				}
				
				if(raw.has("praise"))
				{
					JSONObject praiseRaw = raw.getJSONObject("praise");
					if(praiseRaw != null)
					{
						// Nicknames of praising users are collected in order, skipping empty ones.
						// The list is stored as images only when at least one name remains.
						ArrayList<String> users = new ArrayList<String>();
						JSONArray praiseUsersRaw = praiseRaw.getJSONArray("praise_users");
						if(praiseUsersRaw!=null)
						{
							for(int i=0; i<praiseUsersRaw.length(); i++)
							{
								JSONObject curRaw = praiseUsersRaw.getJSONObject(i);
								if(curRaw!=null)
								{
									String username = curRaw.getString("nickname");
									if((username != null) && (username.length()>0))
									{
										users.add(username);
									}
								}
							}
						}
						if((users!=null) && (users.size()>0))
						{
							replyDetail.setImages(users);
						}
					}
				}
				
				if(userRaw.has("sticker_url"))
				{
					replyDetail.setLocation(userRaw.getString("sticker_url"));
				}
				
				if(userRaw.has("sticker"))
				{
					String sticker = userRaw.getString("sticker");
					// The sticker value is first read as a string and must be longer than five
					// characters. Only then is it read as an object, with package_id stored as
					// address and sticker_id as distance.
					if((sticker !=null) && (sticker.length()>5))
					{
						JSONObject stickerRaw = userRaw.getJSONObject("sticker");
						if(stickerRaw !=null)
						{
							replyDetail.setAddress(stickerRaw.getString("package_id"));
							replyDetail.setDistance(stickerRaw.getInt("sticker_id"));
						}
					}
				}
				
				return replyDetail;
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据给定的topic ID 获取音频
	 * @return 是否成功
	 */
	public boolean fetchAudio(int tid) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", String.valueOf(tid)));
		setHost(topicHost);
		getWithParams("/audio/play", params);
		if (getErrno() != 0) {
			return false;
		}
		JSONObject raw = getData();
		if (raw == null)
			return false;
		try
		{
			JSONObject audioRaw = raw.getJSONObject("audio");
			if(audioRaw == null) {
				return false;
			}
			
			audioUrl = audioRaw.getString("url");
			// A URL shorter than five characters counts as failure, but audioUrl keeps that value.
			if((audioUrl == null) || (audioUrl.length()<5)) {
				return false;
			}
			
			// The doll part is required, so without it the call fails even though audioUrl is
			// already set.
			JSONObject dollRaw = raw.getJSONObject("doll");
			if(dollRaw == null) {
				return false;
			}
			
			dollUrl = dollRaw.getString("url");
			dollDescription = dollRaw.getString("description");
			
		} catch(Exception e) {
			return false;
		}
		

		return true;
	}
	
	public boolean fetchTopicInfo(int topicId, double lng, double lat) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", String.valueOf(topicId)));
		params.add(new BasicNameValuePair("lat", String.valueOf(lat)));
		params.add(new BasicNameValuePair("lng", String.valueOf(lng)));

		setHost(topicHost);
		getWithParams("/topic/getTopicInfo", params);
		if (getErrno() != 0) {
			return false;
		}
		JSONObject raw = getData();
		if (raw == null)
			return false;
		
		topic = parseTopic(raw);
		if(topic != null) {
			// The id parsed from tid is replaced with the requested topicId.
			topic.setId(topicId);
			return true;
		}
		return false;
	}
	
	/*
	 * fetch topic list info from server
	 * gps: lng, lat
	 * topicIds: an array of topic ids
	 */
	public boolean fetchTopicDetails(int[] topicIds, double lng, double lat) {
		setHost(topicHost);
		String sids = "";
		int i;
		// Ids are joined with commas, so {3, 7, 9} becomes "3,7,9" and an empty array sends an
		// empty string.
		for(i=0; i< topicIds.length; i++) {
			if(i==0) {
				sids += topicIds[i];
			}
			else {
				sids += "," + topicIds[i];
			}
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("nids", sids));
		params.add(new BasicNameValuePair("lat", String.valueOf(lat)));
		params.add(new BasicNameValuePair("lng", String.valueOf(lng)));
		getWithParams("/notes/getDetailInfos", params);
		if (getErrno() != 0) {
			return false;
		}
		JSONArray  raw = getDataArray();
		if (raw == null)
			return false;
		
		try
		{
			topics = new ArrayList<ReplyDetail>();
		
			for(i=0; i<raw.length(); i++)
			{
				// Records that parseTopic rejects are skipped. An entry that is not an object
				// throws, so the call returns false while topics keeps the records added so far.
				ReplyDetail topic = parseTopic(raw.getJSONObject(i));
				if(topic != null)
				{
					topics.add(topic);
				}
			}
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
	}
	
	
	
	public ArrayList<ReplyDetail> getTopics() {
		return this.topics;
	}
	public ReplyDetail getTopic() {
		return this.topic;
	}
	
	public String getAudioUrl() {
		return this.audioUrl;
	}
	
	public String getDollUrl() {
		return this.dollUrl;
	}
	
	public String getDollDescription() {
		return this.dollDescription;
	}
	
}
