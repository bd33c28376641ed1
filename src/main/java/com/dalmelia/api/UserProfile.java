/*
 * Holds one user's profile as filled by UserApi.getUserInfo: id, location, nickname, flower flag
 * and two icon URLs. loadIcons reads the icon keys from the profiles object and keeps the current
 * value for any key that is absent.
 */
package com.dalmelia.api;

import org.json.JSONObject;

public class UserProfile {

	private int uid;
	private double lng;
	private String stickerUrl;
	private String nickname;
	private boolean flower;
	private double lat;

	/**
	 * Starts empty, so getSmallIcon returns an empty string rather than null when no icon key
	 * arrives; stickerUrl has no such default.
	 */
	private String smallIcon = "";

	public String getNickname() {
		return nickname;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * A null data leaves both icon fields unchanged.
	 */
	public void loadIcons(JSONObject data) {
		if (data != null) {
			try {
				smallIcon = data.optString("key_small_icon", smallIcon);
				stickerUrl = data.optString("key_small_sticker_url", stickerUrl);

			} catch (Exception e) {
			}
		}
	}

	public void setFlower(boolean flower) {
		this.flower = flower;
	}

	public int getUid() {
		return uid;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setStickerUrl(String stickerUrl) {
		this.stickerUrl = stickerUrl;
	}

	public boolean isFlower() {
		return flower;
	}

	public double getLng() {
		return lng;
	}

	public double getLat() {
		return lat;
	}

	public String getSmallIcon() {
		return smallIcon;
	}

	public String getStickerUrl() {
		return stickerUrl;
	}

}
