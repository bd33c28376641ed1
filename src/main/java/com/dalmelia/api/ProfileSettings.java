/*
 * Reads and writes user settings in the "setting" SharedPreferences file, and exchanges profile
 * settings with the passport host through the inherited post and getData calls. syncProfile sends
 * only the non-empty fields of a request and, once the post succeeds, writes the matching local
 * flags. loadProfile fetches the server profile and hands it to SettingsJsonParser. Setters for
 * sound, vibration, network mode and the reply, praise, nearby and pop notices start PushService
 * after they commit.
 */
package com.dalmelia.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalmelia.SettingsJsonParser;
import com.dalmelia.push.service.PushService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Keeps the local settings in shared preferences and syncs profile settings with the server.
 */
public class ProfileSettings extends ServerClient {
	
	/**
	 * Opened with MODE_MULTI_PROCESS, which makes the platform reload the file when another
	 * process has written to it.
	 */
	private SharedPreferences prefs;
	
	/**
	 * setContext must run first, because the preferences are opened from this.context.
	 */
	public ProfileSettings(Context context) {
		setContext(context);
		prefs = this.context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS);
	}
	
	public String getStickerSmallUrl(){
		return prefs.getString("sticker_small_url","");
	}
	public String getStickerId(){
		return prefs.getString("sticker_id","");
	}
	
	public String getStickerPackageId(){
		return prefs.getString("sticker_package_id","");
	}
	
	public String getStickerName(){
		return prefs.getString("sticker_name","");
	}
	
	public boolean isStickerNewStatus() {
		return prefs.getBoolean("sticker_new_status", false);
	}
	public boolean isHeadphoneMode() {
		return prefs.getBoolean("headphone_mode", false);
	}
	
	/**
	 * Defaults to true until something stores false.
	 */
	public boolean isVideoRecorderFirstIndicator() {
		return prefs.getBoolean("video_recorder_first_indicator", true);
	}
	
	/**
	 * Returns 0 when the value was never stored. The setter only stores 0, 1 or 2.
	 */
	public int getSettingSex() {
		return prefs.getInt("setting_sex", 0);
	}

	/**
	 * Posts settings=key_icon and the uid to /user/getProfiles. The result stays "" when the
	 * request throws, when there is no data, or when reading profiles or key_icon fails.
	 */
	public String loadHeadUrl(String uid) {
		String imageUrl = "";
		setHost(passportHost);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("settings", "key_icon"));
		parameters.add(new BasicNameValuePair("uid", uid));
		try {
			post("/user/getProfiles", parameters);
		} catch (Exception e) {
			return imageUrl;
		}
		JSONObject data = getData();
		if (data != null) {
			try {
				JSONObject profiles = data.getJSONObject("profiles");
				if(profiles == null) {
					imageUrl = "";
				} else {
					imageUrl = profiles.getString("key_icon");
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return imageUrl;
	}

	/**
	 * Values outside 0..2 are ignored: a 3 or a -1 leaves the stored value unchanged.
	 */
	public void setSettingSex(int settingSex) {
		if(!(settingSex < 0 || settingSex > 2) ){
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("setting_sex", settingSex);
			edit.commit();
		}
		
	}

	public void setLouzhuReply(boolean louzhuReply) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("louzhu_reply", louzhuReply);
		edit.commit();
	}

	/**
	 * Only fields that are non-null and non-empty go into the JSON. Gender is sent as an int, so a
	 * non-numeric gender throws, is caught, and returns false before any request is made. Vibrate
	 * and avatar are sent but never written locally, and headUrl is written locally but never
	 * sent.
	 */
	public boolean syncProfile(AvatarSaveRequest savRequest) {
		setHost(ServerClient.passportHost);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		JSONObject profiles = new JSONObject();
		try {
			if(savRequest.sound != null && savRequest.sound.length() > 0) {
				profiles.put("key_set_sound", savRequest.sound);
			}
			if(savRequest.vibrate != null && savRequest.vibrate.length() > 0) {
				profiles.put("key_set_vibrate", savRequest.vibrate);
			}
			if(savRequest.net2g != null && savRequest.net2g.length() > 0) {
				profiles.put("key_set_net2g", savRequest.net2g);
			}
			if(savRequest.reply != null && savRequest.reply.length() > 0) {
				profiles.put("key_set_reply", savRequest.reply);
			}
			if(savRequest.like != null && savRequest.like.length() > 0) {
				profiles.put("key_set_like", savRequest.like);
			}
			if(savRequest.nearby != null && savRequest.nearby.length() > 0) {
				profiles.put("key_set_nearby", savRequest.nearby);
			}
			if(savRequest.hot != null && savRequest.hot.length() > 0) {
				profiles.put("key_set_hot", savRequest.hot);
			}
			if(savRequest.avatar != null && savRequest.avatar.length() > 0) {
				profiles.put("key_avatar", savRequest.avatar);
			}
			if(savRequest.gender != null && savRequest.gender.length() > 0) {
				profiles.put("key_gender", Integer.valueOf(savRequest.gender).intValue());
			}
		} catch (Exception e) {
			return false;
		}
		// The whole settings object travels as one "profiles" form value holding JSON text.
		parameters.add(new BasicNameValuePair("profiles", profiles.toString()));
		try {
			// A failed post returns false, and no local preference has been changed at that point.
			post("/profile/sync", parameters);
		} catch (Exception e) {
			return false;
		}
		
		// Local flags are written only after the post succeeds. "1" in any case becomes true and
		// any other non-empty text becomes false, so "0" or "yes" gives setBell(false).
		if(savRequest.sound != null && savRequest.sound.length() > 0) {
			setBell(Boolean.valueOf(savRequest.sound.equalsIgnoreCase("1")));
		}
		if(savRequest.net2g != null && savRequest.net2g.length() > 0) {
			setTextmodeIn3g(Boolean.valueOf(savRequest.net2g.equalsIgnoreCase("1")));
		}
		if(savRequest.reply != null && savRequest.reply.length() > 0) {
			setReplyNotice(Boolean.valueOf(savRequest.reply.equalsIgnoreCase("1")));
		}
		if(savRequest.like != null && savRequest.like.length() > 0) {
			setPraiseNotice(Boolean.valueOf(savRequest.like.equalsIgnoreCase("1")));
		}
		if(savRequest.nearby != null && savRequest.nearby.length() > 0) {
			setNearbyNotice(Boolean.valueOf(savRequest.nearby.equalsIgnoreCase("1")));
		}
		if(savRequest.hot != null && savRequest.hot.length() > 0) {
			setPopNotice(Boolean.valueOf(savRequest.hot.equalsIgnoreCase("1")));
		}
		if(savRequest.headUrl != null && savRequest.headUrl.length() > 0) {
			setHeadUrl(savRequest.headUrl);
		}
		if(savRequest.gender != null && savRequest.gender.length() > 0) {
			setSettingSex(Integer.valueOf((savRequest.gender)));
		}
		return true;
	}


	/**
	 * Commits before it starts PushService, so the service reads the new value. It always returns
	 * true.
	 */
	public boolean setPopNotice(Boolean popNotice) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("pop_notice", popNotice.booleanValue());
		edit.commit();
		context.startService(new Intent(context, PushService.class));
		return true;
	}
	
	public void setHeadUrl(String headUrl) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("head_url", headUrl);
		edit.commit();
	}
	
	public void setWifiPlay(boolean wifiplay) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("wifi_play", wifiplay);
		edit.commit();
	}
	
	public boolean setNearbyNotice(Boolean nearbyNotice) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("nearby_notice", nearbyNotice.booleanValue());
		edit.commit();
		context.startService(new Intent(context, PushService.class));
		return true;
	}
	
	public void setStickerSmallUrl(String stickerSmalllUrl) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("sticker_small_url", stickerSmalllUrl);
		edit.commit();
	}
	
	
	public void setStickerNewStatus(boolean stickerNewStatus) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("sticker_new_status", stickerNewStatus);
		edit.commit();
	}
	
	/**
	 * Returns false only when the request itself throws. A response with no data still returns
	 * true, and so does a parse failure, which also clears the head URL.
	 */
	public boolean loadProfile() {
		setHost(passportHost);
		try {
			postNoParams("/profile/sync");
		} catch (Exception e) {
			return false;
		}
		JSONObject data = getData();
		if (data != null) {
			try {
				SettingsJsonParser jsonParser = new SettingsJsonParser(context);
				// "profiles" is required and its absence is handled by the catch; "avatar" and
				// "sticker" are parsed only when they are present.
				jsonParser.parseSettings(data.getJSONObject("profiles"));
				if (data.has("avatar")) {
					jsonParser.parseThumbImage(data.getJSONObject("avatar"));
				}
				if (data.has("sticker")) {
					jsonParser.parseUserInfo(data.getJSONObject("sticker"), false);
				}
			} catch (Throwable e) {
				e.printStackTrace();
				setHeadUrl("");
			}
		}
		return true;
	}
	
	
	public boolean setTextmodeIn3g(Boolean textModeIn3g) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("textmode_in_3g", textModeIn3g.booleanValue());
		edit.commit();
		context.startService(new Intent(context, PushService.class));
		return true;
	}

	public void setHeadphoneMode(boolean headphone_mode) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("headphone_mode", headphone_mode);
		edit.commit();
		
	}
	
	
	/**
	 * Notification flags default to true, so notices are on until the user turns them off.
	 */
	public boolean isPopNotice() {
		return prefs.getBoolean("pop_notice", true);
	}

	public boolean setBell(Boolean bell) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("bell", bell.booleanValue());
		edit.commit();
		context.startService(new Intent(context, PushService.class));
		return true;
	}
	
	public void setVideoRecorderFirstIndicator(boolean videoRecorderFirstIndicator) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("video_recorder_first_indicator", videoRecorderFirstIndicator);
		edit.commit();
	}

	public boolean isNearbyNotice() {
		return prefs.getBoolean("nearby_notice", true);
	}

	public boolean setVibrate(Boolean vibrate) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("vibrate", vibrate.booleanValue());
		edit.commit();
		context.startService(new Intent(context, PushService.class));
		return true;
	}

	public boolean isTextmodeIn3g() {
		return prefs.getBoolean("textmode_in_3g", false);
	}

	public boolean setReplyNotice(Boolean replyNotice) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("reply_notice", replyNotice.booleanValue());
		edit.commit();
		context.startService(new Intent(context, PushService.class));
		return true;
	}

	public boolean isLouzhuReply() {
		return prefs.getBoolean("louzhu_reply", true);
	}

	public boolean setPraiseNotice(Boolean praiseNotice) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("praise_notice", praiseNotice.booleanValue());
		edit.commit();
		context.startService(new Intent(context, PushService.class));
		return true;
	}
	
	public void setStickerId(String stickerId) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("sticker_id", stickerId);
		edit.commit();
	}
	
	/**
	 * Unlike the notification setters, this does not restart PushService.
	 */
	public boolean setMilock(Boolean milock) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("milock", milock.booleanValue());
		edit.commit();
		return true;
	}
	
	public void setStickerPackageId(String stickerPackageId) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("sticker_package_id", stickerPackageId);
		edit.commit();
	}
	
	public void setStickerName(String stickerName) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("sticker_name", stickerName);
		edit.commit();
	}
	
	public boolean isWifiPlay() {
		return prefs.getBoolean("wifi_play", true);
	}

	public boolean isBell() {
		return prefs.getBoolean("bell", true);
	}

	public boolean isVibrate() {
		return prefs.getBoolean("vibrate", true);
	}

	public boolean isReplyNotice() {
		return prefs.getBoolean("reply_notice", true);
	}

	public boolean isPraiseNotice() {
		return prefs.getBoolean("praise_notice", true);
	}

	/**
	 * Defaults to false, while most other boolean settings here default to true.
	 */
	public boolean isMilock() {
		return prefs.getBoolean("milock", false);
	}

	public String getHeadUrl() {
		return prefs.getString("head_url", "");
	}



}
