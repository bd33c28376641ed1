/*
 * Wraps account requests on the passport host and a flower request on the message host, mirroring
 * the returned user state into two stores: the multi-process "userinfo" SharedPreferences and
 * PreferenceStore, which takes a JSON object of string values. Readers such as getToken, hasToken
 * and getUserNumber consult the preferences first and fall back to PreferenceStore, so writers
 * update both where they can. The preferences keep logined as a boolean, while PreferenceStore
 * gets "1" or "0". login, fastLogin and register persist the user and start PushService, whereas
 * logout resets the flag and token and stops it. Requests reuse ServerClient's post and get and
 * its last errno, errmsg and data.
 */
package com.dalmelia.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalmelia.CommonUtils;
import com.dalmelia.SettingsJsonParser;
import com.dalmelia.cache.PreferenceStore;
import com.dalmelia.push.service.PushService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends ServerClient {

	/**
	 * Values for the kind parameter of /user/send; sendCodeWithKind attaches the password only for
	 * register and bind.
	 */
	public static String kindRegister = "register";
	public static String kindBind = "bind";
	public static String kindUnbind = "unbind";
	public static String kindForget = "forget";

	/**
	 * The "userinfo" preference file, opened with the same name and MODE_MULTI_PROCESS flag that
	 * the static getLastChatUid uses.
	 */
	private SharedPreferences prefs;

	public UserApi(Context context) {
		this.setContext(context);
		prefs = this.context.getSharedPreferences("userinfo", Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Reads number from PreferenceStore directly, without consulting prefs.
	 */
	public static String getStoredNumber(Context context) {
		return PreferenceStore.readValueDebug(context, "number");
	}

	/**
	 * Static so callers without a UserApi instance can read it; returns 0 when the key was never
	 * stored.
	 */
	public static int getLastChatUid(Context context) {
		return context.getSharedPreferences("userinfo", Context.MODE_MULTI_PROCESS).getInt("last_chat_uid", 0);
	}

	/**
	 * Bound state is kept as the string "1" or "0" rather than a boolean; a missing key counts as
	 * unbound.
	 */
	public boolean isBound() {
		return prefs.getString("bind", "0").equalsIgnoreCase("1");
	}

	/**
	 * Local-only sign-out that clears the flag and token in both stores and the head-pop flag in
	 * prefs, without a server call or stopping PushService. Any failure in the PreferenceStore
	 * half is swallowed.
	 */
	public void clearLogin() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("logined", false);
		edit.putString("token", "");
		edit.putBoolean("choosehead_pop", false);

		edit.commit();

		try {
			JSONObject params = new JSONObject();
			params.put("logined", "0");
			params.put("token", "");
			PreferenceStore.saveValues(this.context, params.toString());
		} catch (Throwable e) {
		}
	}

	/**
	 * Returns true if either store holds a non-empty token, checking prefs first.
	 */
	public boolean hasToken() {
		String token = prefs.getString("token", "");
		if (token == null || token.length() == 0) {
			token = PreferenceStore.readValue(this.context, "token");
			if (token == null || token.length() == 0) {
				return false;
			}
		}

		return true;
	}

	public String getErrorMessage() {
		return super.getErrmsg();
	}

	public int getErrorCode() {
		return super.getErrno();
	}

	public boolean isHeadPopEnabled() {
		return prefs.getBoolean("choosehead_pop", false);
	}

	public void setLogined(boolean logined) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("logined", logined);
		edit.commit();
	}

	/**
	 * Persists a login response. When data has a user object, all five of its fields must be
	 * present with binded and flower as booleans, or the JSON error skips the remaining writes,
	 * including the settings, avatar and sticker sections. Returns false only for null data,
	 * because every error is caught and result is never cleared.
	 */
	private boolean saveUser(JSONObject data, String password) {

		boolean result = true;
		if (data == null)
			return false;

		try {

			if (data.has("user")) {
				JSONObject user = data.getJSONObject("user");
				if (user != null) {
					String nickname = user.getString("nickname");
					String token = user.getString("token");
					boolean bound = user.getBoolean("binded");
					String number = user.getString("number");
					boolean flower = user.getBoolean("flower");
					
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("logined", true);
					edit.putString("number", number);
					edit.putString("last_number", number);
					edit.putString("nickname", nickname);
					edit.putString("token", token);

					// Stored hashed with the number the server returned, so a later comparison
					// must hash with that same number, as saveLocalPass does through
					// getUserNumber.
					if (password != null && password.length() > 0)
						edit.putString("local_pass", hashPassword(number, password));

					edit.putString("flower", flower ? "1" : "0");

					edit.putString("bind", bound ? "1" : "0");
					edit.commit();

					JSONObject pv = new JSONObject();
					pv.put("logined", "1");
					pv.put("number", number);
					pv.put("nickname", nickname);
					pv.put("token", token);
					pv.put("flower", flower ? "1" : "0");
					if (password != null && password.length() > 0)
						pv.put("local_pass", hashPassword(number, password));
					pv.put("bind", bound ? "1" : "0");

					PreferenceStore.saveValues(this.context, pv.toString());

					// start push service
					context.startService(new Intent(context, PushService.class));
				}
			}

			// Sections are parsed in the order settings, avatar, sticker, and a missing key skips
			// only its own section; a throw in one skips all later ones.
			SettingsJsonParser parser = new SettingsJsonParser(this.context);

			if (data.has("settings")) {
				JSONObject settings = data.getJSONObject("settings");
				parser.parseSettings(settings);
			}

			if (data.has("avatar")) {
				JSONObject avatar = data.getJSONObject("avatar");
				parser.parseThumbImage(avatar);
			}

			if (data.has("sticker")) {
				JSONObject sticker = data.getJSONObject("sticker");
				parser.parseUserInfo(sticker, true);
			}

		} catch (Throwable e) {
		}

		return result;
	}

	/**
	 * Success requires errno 0. The response then carries a fresh token, which is stored with the
	 * nickname in both stores. If data is null the call returns true without storing anything, and
	 * if data lacks token it returns false.
	 */
	public boolean setNickname(String nickname) {
		boolean result = false;

		setHost(ServerClient.passportHost);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("nickname", nickname));

		this.post("/user/setNickName", params);
		if (getErrno() == 0) {
			result = true;
			JSONObject data = this.getData();
			if (data != null) {
				try {
					String token = data.getString("token");

					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("nickname", nickname);
					edit.putString("token", token);
					edit.commit();

					JSONObject params2 = new JSONObject();
					params2.put("nickname", nickname);
					params2.put("token", token);
					PreferenceStore.saveValues(this.context, params2.toString());
				} catch (JSONException e) {
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * The result reflects only whether post threw; getErrorCode still exposes the server's errno
	 * for callers that need it.
	 */
	public boolean changePassword(String oldPassword, String newPassword) {
		boolean result = false;

		setHost(ServerClient.passportHost);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("old", oldPassword));
		params.add(new BasicNameValuePair("new", newPassword));

		try {
			this.post("/user/setPassword", params);
			result = true;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Posts number and password, and once post completes it hands the response data and plain
	 * password to saveUser for storage and returns true.
	 */
	public boolean login(String inputMobile, String password, String number) {
		boolean result = false;

		setHost(ServerClient.passportHost);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("number", number));
		params.add(new BasicNameValuePair("password", password));

		try {
			this.post("/user/login", params);
		} catch (Exception e) {
			return false;
		}

		JSONObject data = this.getData();
		
		result = true;
		saveUser(data, password);

		return result;
	}

	/**
	 * Clears the locally stored sticker profile before posting, so it is reset even if
	 * registration fails. Sends newMobile to the server but stores originMobile as mobile, and the
	 * response uid becomes number and last_number. Returns true only when data is present and uid,
	 * token and binded are all readable; otherwise nothing is written, because every key is read
	 * before commit.
	 */
	public boolean register(String originMobile, String password, String code, String newMobile) {
		boolean result = false;

		setHost(ServerClient.passportHost);

		ProfileSettings profileSettings = new ProfileSettings(this.context);
		profileSettings.setStickerId("");
		profileSettings.setStickerPackageId("");
		profileSettings.setStickerName("");
		profileSettings.setStickerSmallUrl("");
		profileSettings.setStickerNewStatus(true);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mobile", newMobile));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("code", code));

		try {
			this.post("/user/register", params);
		} catch (Throwable e) {
			return false;
		}

		JSONObject data = this.getData();

		try {

			if (data != null) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("logined", true);
				edit.putString("number", data.getString("uid"));
				edit.putString("last_number", data.getString("uid"));
				edit.putString("mobile", originMobile);
				edit.putString("nickname", "");
				edit.putString("token", data.getString("token"));
				edit.putString("local_pass", hashPassword(data.getString("uid"), password));
				edit.putString("flower", "0");
				edit.putString("bind", data.getBoolean("binded") ? "1" : "0");
				edit.commit();

				JSONObject pv = new JSONObject();
				pv.put("logined", "1");
				pv.put("number", data.getString("uid"));
				pv.put("mobile", originMobile);
				pv.put("token", data.getString("token"));
				pv.put("flower", "0");
				pv.put("local_pass", hashPassword(data.getString("uid"), password));
				pv.put("bind", data.getBoolean("binded") ? "1" : "0");

				PreferenceStore.saveValues(this.context, pv.toString());

				// start push service
				context.startService(new Intent(context, PushService.class));
			}

			result = data != null;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return result;
	}

	/**
	 * Appends one AvatarPackage per entry of data.packages to the caller's list without clearing
	 * it. Returns true with the list untouched when data is null. A malformed entry stops the loop
	 * with false after earlier entries were already added.
	 */
	public boolean fetchAvatarPackages(List<AvatarPackage> packageList) {

		boolean result = false;

		if (packageList == null)
			return result;

		setHost(ServerClient.passportHost);

		try {
			this.postNoParams("/avatar/getPackages");
		} catch (Exception e) {

			return result;
		}

		JSONObject data = this.getData();
		try {
			if (data != null) {
				JSONArray array = data.getJSONArray("packages");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = (JSONObject) array.get(i);
						if (item != null) {
							String name = item.getString("name");
							String packageId = item.getString("id");
							AvatarPackage avatarPackage = new AvatarPackage();
							avatarPackage.packageName = name;
							avatarPackage.packageId = packageId;
							packageList.add(avatarPackage);
						}
					}
				}
			}
			result = true;
		} catch (JSONException e1) {

		}

		return result;
	}

	/**
	 * Works like fetchAvatarPackages, but posts the package id and random as "on" or "off". Each
	 * AvatarItem2 is tagged with the requested package id, because entries carry only image and
	 * id.
	 */
	public boolean fetchAvatars(List<AvatarItem2> avatarItemList, String avatarPackageId, boolean random) {
		boolean result = false;

		if (avatarItemList == null)
			return result;

		setHost(ServerClient.passportHost);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("packageid", avatarPackageId));
		params.add(new BasicNameValuePair("random", random ? "on" : "off"));

		try {
			this.post("/avatar/getAvatars", params);
		} catch (Exception e) {

			return result;
		}

		JSONObject data = this.getData();
		if (data != null) {
			try {
				JSONArray array = data.getJSONArray("avatars");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = (JSONObject) array.get(i);
						if (item != null) {
							AvatarItem2 avatarItem = new AvatarItem2();
							avatarItem.packageId = avatarPackageId;
							avatarItem.imageUrl = item.getString("image");
							avatarItem.id = item.getString("id");
							avatarItemList.add(avatarItem);
						}
					}
				}
			} catch (JSONException e1) {
				return result;
			}
		}

		result = true;

		return result;
	}

	public void setHeadPopEnabled(boolean enabled) {

		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("choosehead_pop", enabled);

		edit.commit();
	}

	/**
	 * Switches to the message host, which persists for later calls on this instance, and records
	 * "1" or "0" in both stores once post does not throw.
	 */
	public boolean setFlower(Boolean flowerStatus) {
		boolean result = false;
		// Unboxing means a null flowerStatus throws a NullPointerException here, before any
		// request.
		String flower = flowerStatus ? "1" : "0";
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("status", flower));

		try {
			setHost(messageHost);
			this.post("/flower/setFlower", params);
		} catch (Exception e) {
			return false;
		}

		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("flower", flower);
		edit.commit();

		try {
			JSONObject params2 = new JSONObject();
			params2.put("flower", flower);
			PreferenceStore.saveValues(this.context, params2.toString());
		} catch (Throwable e) {
		}

		result = true;

		return result;
	}

	/**
	 * Always requests the forget kind (sendCodeWithKind handles the others) and returns true when
	 * post does not throw.
	 */
	public boolean sendCode(String mobile) {
		boolean result = false;

		setHost(ServerClient.passportHost);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("kind", kindForget));

		try {
			this.post("/user/send", params);
			result = true;
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * When post does not throw, marks bind "0" in both stores; the stored mobile is left as it
	 * was.
	 */
	public boolean unbindMobile(String mobile, String code) {
		boolean result = false;

		setHost(ServerClient.passportHost);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("code", code));

		try {
			this.post("/user/unbind", params);
		} catch (Exception e) {
			return false;
		}

		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("bind", "0");
		edit.commit();

		try {
			JSONObject params2 = new JSONObject();
			params2.put("bind", "0");
			PreferenceStore.saveValues(this.context, params2.toString());
		} catch (Throwable e) {
		}

		result = true;

		return result;
	}

	/**
	 * The kind match is case-insensitive, and a null kind throws at the first comparison.
	 */
	public boolean sendCodeWithKind(String mobile, String kind, String password) {
		boolean result = false;

		setHost(ServerClient.passportHost);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("kind", kind));
		if (kind.equalsIgnoreCase(UserApi.kindRegister)) {
			params.add(new BasicNameValuePair("password", password));
		} else if (kind.equalsIgnoreCase(UserApi.kindBind)) {
			params.add(new BasicNameValuePair("password", password));
		}

		try {
			this.post("/user/send", params);
			result = true;
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * Sends mobile, password and code, then stores bind "1" and the user argument, rather than the
	 * mobile that was sent, as mobile.
	 */
	public boolean bindMobile(String password, String user, String code, String mobile) {
		boolean result = false;

		setHost(ServerClient.passportHost);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("code", code));

		try {
			this.post("/user/bind", params);
		} catch (Exception e) {
			return false;
		}

		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("bind", "1");
		edit.putString("mobile", user);
		edit.commit();

		try {
			JSONObject params2 = new JSONObject();
			params2.put("bind", "1");
			params2.put("mobile", user);
			PreferenceStore.saveValues(this.context, params2.toString());
		} catch (Throwable e) {
		}

		result = true;

		return result;
	}

	/**
	 * Returns the MD5, via CommonUtils, of prefix, number and password joined in that order;
	 * saveUser, register and saveLocalPass all use it, so their local_pass values are comparable.
	 */
	public String hashPassword(String number, String password) {
		String prefix = "";
		return CommonUtils.md5(prefix + number + password);
	}

	/**
	 * Writes prefs only. getUserNumber falls back to PreferenceStore and then to "0", so with no
	 * stored number the hash covers "0" followed by the password.
	 */
	public void saveLocalPass(String password) {
		SharedPreferences.Editor edit = prefs.edit();
		String number = this.getUserNumber();
		edit.putString("local_pass", this.hashPassword(number, password));
		edit.commit();

	}

	/**
	 * Credential-free login whose response is saved as in login but with no password, so
	 * local_pass keeps its previous value.
	 */
	public boolean fastLogin() {
		boolean result = false;

		setHost(ServerClient.passportHost);

		try {
			this.postNoParams("/user/fastLogin");
		} catch (Exception e) {
			return false;
		}

		JSONObject data = this.getData();

		result = true;
		saveUser(data, null);

		return result;
	}

	/**
	 * The server call comes first, and only when it does not throw are the flag and token cleared
	 * in both stores and PushService stopped; a throwing request leaves the local session intact.
	 */
	public boolean logout() {
		boolean result = false;

		setHost(ServerClient.passportHost);

		try {
			this.postNoParams("/user/logout");
		} catch (Exception e) {
			return false;
		}

		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("logined", false);
		edit.putString("token", "");

		edit.commit();

		context.stopService(new Intent(context, com.dalmelia.push.service.PushService.class));

		try {
			JSONObject params = new JSONObject();
			params.put("logined", "0");
			params.put("token", "");
			PreferenceStore.saveValues(this.context, params.toString());
		} catch (Throwable e) {
		}

		result = true;

		return result;
	}

	/**
	 * Falls back to PreferenceStore when prefs hold "0" or have no number, and returns "0" instead
	 * of null, an empty string or the literal "null".
	 */
	public String getUserNumber() {
		String result = prefs.getString("number", "0");

		// try to load from backup
		if (result.equalsIgnoreCase("0")) {
			result = PreferenceStore.readValue(this.context, "number");
		}

		if (result == null || result.equals("null") || result.length() == 0) {
			result = "0";
		}
		return result;
	}

	public String getNickname() {
		String result = prefs.getString("nickname", "");
		return result;
	}

	public boolean isLogined() {
		return prefs.getBoolean("logined", false);
	}

	/**
	 * Fetches a user's profile by sid and returns null only when there is no data. A missing or
	 * mistyped field stops parsing and yields the partly filled profile. getString turns a boolean
	 * flower into "true", so either "1" or "true" in any case counts as set.
	 */
	public UserProfile getUserInfo(String sid) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		setHost(ServerClient.passportHost);

		this.getWithParams("/user/getUserInfo", params);
		JSONObject data = this.getData();

		UserProfile profile = new UserProfile();
		if (data == null)
			return null;
		try {
			/*
			 * {"uid": 111, "lat": 23, "lng": 23, "flower": true,
			 * "nickname": "...",
			 * "profiles":{"key_small_icon":"dd","key_small_sticker_url":""
			 * ,"key_large_icon":"dd"
			 * ,"key_large_sticker_url":"ee","key_status":1}}
			 */

			profile.setUid(data.getInt("uid"));
			profile.setFlower(data.getString("flower").equals("1") || data.getString("flower").equalsIgnoreCase("true"));
			profile.setLng(data.getDouble("lng"));
			profile.setLat(data.getDouble("lat"));
			profile.setNickname(data.getString("nickname"));
			profile.loadIcons(data.getJSONObject("profiles"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return profile;
	}

	public void setMobile(String mobile) {
		if (mobile != null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("mobile", mobile);
			edit.commit();

			try {
				JSONObject params = new JSONObject();
				params.put("mobile", mobile);
				PreferenceStore.saveValues(this.context, params.toString());
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Falls back to PreferenceStore when the stored token is shorter than five characters, e.g.
	 * "abcd", and returns that value as is.
	 */
	public String getToken() {
		String result = prefs.getString("token", "");
		if (result == null || result.length() < 5) {
			result = PreferenceStore.readValue(this.context, "token");
		}
		return result;
	}

	public String getLastNumber() {
		return prefs.getString("last_number", "");
	}

	/**
	 * Fetches the last number only when the stored one is "" or "0", and saves it to prefs only.
	 * Because this method does not call setHost, it uses whatever host the previous call set.
	 * Returns false if the request throws or data lacks number.
	 */
	public boolean ensureLastNumber() {

		String lastNumber = getLastNumber();
		if (lastNumber.equals("") || lastNumber.equals("0")) {

			try {
				this.postNoParams("/user/getLastNumber");
			} catch (Exception e) {
				return false;
			}

			JSONObject data = this.getData();
			try {
				lastNumber = data.getString("number");
			} catch (JSONException e) {
				return false;
			}

			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("last_number", lastNumber);
			edit.commit();
		}

		return true;
	}

	public String getLocalPass() {
		return prefs.getString("local_pass", "");
	}

	/**
	 * Defaults to locked when the flag was never written.
	 */
	public boolean isLocked() {
		return prefs.getBoolean("is_locked", true);
	}

	/**
	 * Unboxes lockStatus, so a null argument throws, and otherwise always returns true.
	 */
	public boolean setLocked(Boolean lockStatus) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("is_locked", lockStatus);
		edit.commit();
		return true;
	}

	/**
	 * flower is stored as the string "1" or "0" by saveUser, register and setFlower.
	 */
	public boolean hasFlower() {
		return prefs.getString("flower", "").equals("1");
	}

	public String getMobile() {
		return prefs.getString("mobile", "");
	}
}
