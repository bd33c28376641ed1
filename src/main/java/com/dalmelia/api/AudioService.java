/*
 * Wraps the audio endpoints of the server client: uploading a file to the static upload host,
 * posting a new audio topic, and loading the image and doll choices from the topic host. Each call
 * sets its host first because the host is state on the shared ServerClient, and an earlier call
 * may have changed it. Results are kept in fields, so getUploadedUrl, getTopicId, getImages and
 * getDolls hold real values only after the matching call has returned true; until then they give
 * empty strings or null.
 */
package com.dalmelia.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.http.entity.mime.MultipartEntity;

public class AudioService extends ServerClient {
	/**
	 * Upload id sent with every file upload.
	 */
	public static String AUDIO_TYPE = "audio";

	String uploadedUrl = "";
	String topicId = "";

	private StringPair[] images = null;
	private AvatarItem[] dolls = null;

	public AudioService(Context context) {
		setContext(context);
	}

	/**
	 * Sends the file under the form key file with uploadid audio. Success needs response data that
	 * holds url, and any throwable from the upload gives false.
	 */
	public boolean uploadFile(String file, MultipartEntity entity) {
		boolean rv = false;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uploadid", AUDIO_TYPE));
		HashMap<String, String> fileM = new HashMap<String, String>();
		fileM.put("file", file);

		setHost(uploadStaticHost);
		try {
			postMultipartWithBody("/file/upload", fileM, params, entity);
		} catch (Throwable e) {
			return false;
		}

		JSONObject data = getData();
		if (data != null) {
			try {
				uploadedUrl = data.getString("url");
				rv = true;
			} catch (Throwable e) {

			}
		}
		return rv;
	}

	/**
	 * Joins the coordinates as latitude,longitude, so 31.2 and 121.5 become 31.2,121.5. A response
	 * without tid still returns true and keeps the previous topicId.
	 */
	public boolean addAudio(String content, String audio, String duration,
			String dollId, String image, double latitude, double longitude) {
		boolean rv = true;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("audio", audio));
		params.add(new BasicNameValuePair("duration", duration));
		params.add(new BasicNameValuePair("dollid", dollId));
		params.add(new BasicNameValuePair("image", image));
		params.add(new BasicNameValuePair("point", String.valueOf(latitude)
				+ "," + String.valueOf(longitude)));
		setHost(topicHost);
		try {
			post("/audio/add", params);
		} catch (Throwable e) {
			rv = false;
		}

		if (rv) {
			JSONObject data = getData();
			if (data != null) {
				try {
					if (data.has("tid")) {
						topicId = data.getString("tid");
					}
				} catch (Throwable e) {
					rv = false;
				}
			}
		}

		return rv;
	}

	public StringPair[] getImages() {
		return images;
	}

	public boolean loadImages() {
		boolean rv = true;
		setHost(topicHost);
		try {
			getOrThrow("/audio/getImages");
		} catch (ApiException e) {
			rv = false;
		} catch (Exception e) {
			rv = false;
		} catch (Throwable e) {
			rv = false;
		}
		if (rv) {
			JSONObject data = getData();
			if (data != null && data.has("images")) {
				try {
					JSONArray subDatas = data.getJSONArray("images");
					// An empty list still returns true and leaves images as it was.
					if (subDatas != null && subDatas.length() > 0) {
						images = new StringPair[subDatas.length()];
						for (int i = 0; i < subDatas.length(); i++) {
							JSONObject subData;
							try {
								subData = subDatas.getJSONObject(i);
								StringPair s = new StringPair();
								s.name = subData.getString("image");
								s.value = subData.getString("thumb");
								images[i] = s;
							} catch (JSONException e) {
								e.printStackTrace();
								// A bad entry stays null in the array, and the entries after it
								// are still read.
								rv = false;
							}
						}

					}
				} catch (Throwable e) {
					rv = false;
				}
			}
		}

		return rv;
	}

	public AvatarItem[] getDolls() {
		return dolls;
	}

	public boolean loadDolls() {
		boolean rv = true;
		setHost(topicHost);
		try {
			getOrThrow("/audio/getDolls");
		} catch (ApiException e) {
			rv = false;
		} catch (Exception e) {
			rv = false;
		} catch (Throwable e) {
			rv = false;
		}

		if (rv) {
			JSONObject data = getData();
			if (data != null && data.has("dolls")) {
				try {
					JSONArray subDatas = data.getJSONArray("dolls");
					if (subDatas != null && subDatas.length() > 0) {
						dolls = new AvatarItem[subDatas.length()];
						for (int i = 0; i < subDatas.length(); i++) {
							JSONObject subData = null;
							try {
								subData = subDatas.getJSONObject(i);
								// Entries missing any of these four keys stay null and make the
								// result false. Thumb is not checked here, so if it is absent the
								// read throws and is caught below.
								if (subData != null && subData.has("id")
										&& subData.has("record_url")
										&& subData.has("play_url")
										&& subData.has("description")) {
									AvatarItem s = new AvatarItem();
									s.description = subData
											.getString("description");
									s.id = subData.getString("id");
									s.playUrl = subData.getString("play_url");
									s.recordUrl = subData.getString("record_url");
									s.thumb = subData.getString("thumb");
									dolls[i] = s;
								} else {
									rv = false;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								rv = false;
							}
						}

					}
				} catch (Throwable e) {
					rv = false;
				}
			}
		}

		return rv;

	}

	public String getUploadedUrl() {
		return uploadedUrl;
	}

	public String getTopicId() {
		return topicId;
	}

}
