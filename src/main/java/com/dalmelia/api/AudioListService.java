/*
 * Fetches one page of audio topics from the topic host and turns each JSON entry into a
 * MimoItemData. Call loadAudios first; its boolean says whether it worked, and getAudios and
 * getOffset then give the parsed list and the offset the server returned.
 */
package com.dalmelia.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.dalmelia.mimo.MimoItemData;

public class AudioListService extends ServerClient {
	private ArrayList<MimoItemData> audios = null;
	private int offset = 0;

	public ArrayList<MimoItemData> getAudios() {
		return audios;
	}

	public int getOffset() {
		return offset;
	}

	public AudioListService(Activity activity) {
		setContext(activity);
	}

	public AudioListService(Context context) {
		setContext(context);
	}

	/**
	 * Posts the offset to /audio/getAudios. It succeeds only when errno is 0 and every entry has
	 * topic, user and doll objects with all the fields read below; a missing key throws and is
	 * caught as false.
	 */
	public boolean loadAudios(int offset) {
		boolean rv = false;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));

		setHost(topicHost);
		post("/audio/getAudios", params);
		if (getErrno() == 0) {
			JSONObject data = getData();
			if (data != null) {
				try {
					JSONArray array = data.getJSONArray("topics");
					if (array != null) {
						// The list is replaced before parsing, so a failure part way through
						// leaves getAudios holding only the entries read so far.
						audios = new ArrayList<MimoItemData>();
						for (int i = 0; i < array.length(); i++) {

							JSONObject item = array.getJSONObject(i);
							JSONObject topci = item.getJSONObject("topic");
							JSONObject user = item.getJSONObject("user");
							JSONObject doll = item.getJSONObject("doll");
							MimoItemData audioData = new MimoItemData();
							audioData.addTime = topci.getLong("addtime");
							audioData.content = topci.getString("content");
							audioData.font = topci.getString("font");
							audioData.thumb = topci.getString("thumb");
							audioData.praise = topci.getInt("praise");
							audioData.replies = topci.getInt("replies");
							audioData.tid = topci.getInt("tid");
							audioData.uid = topci.getString("uid");
							audioData.type = topci.getInt("type");

							// Overwrites the uid read from topic, so the stored uid is always the
							// one from the user object.
							audioData.uid = user.getString("uid");
							audioData.nickname = user.getString("nickname");
							audioData.headerUrl = user.getString("avatar");
							audioData.doll = doll.getString("image");

							audios.add(audioData);

						}
						// Set only after every entry has parsed, so a failed call keeps the
						// previous offset.
						this.offset = data.getInt("offset");
						rv = true;
					}
				} catch (Exception e) {
					rv = false;
				}
			}
		} else {
			rv = false;
		}
		return rv;
	}
}
