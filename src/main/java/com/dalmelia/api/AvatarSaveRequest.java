package com.dalmelia.api;

/**
 * The profile values ProfileSettings.syncProfile sends to /profile/sync; each flag is "1" or "0",
 * and a null or empty value is not sent.
 */
public class AvatarSaveRequest {
	public String sound;
	public String vibrate;
	public String net2g;
	public String reply;
	public String like;
	public String nearby;
	public String hot;
	public String avatar;
	public String gender;
	public String headUrl;
}
