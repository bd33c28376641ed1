/*
 * Fetches the Android upgrade JSON from the static host without authentication and copies it into
 * an UpdateInfo.
 */
package com.dalmelia.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeChecker extends ServerClient {
	
	public UpgradeChecker(Context context) {
		setContext(context);
	}
	
	/**
	 * Returns null when the request throws or no data comes back. "Y" in any case sets the
	 * auto-download and force flags. A missing key stops filling at that point, and the partly
	 * filled object is still returned.
	 */
	public UpdateInfo loadUpdateInfo() throws ApiException {
		try {
			setHost(staticHost);
			getNoAuth("/dalmelia/app/upgrade_info_android.js", null);
		} catch (Exception e) {
			return null;
		}
		
		UpdateInfo up = null;
		JSONObject data = getData();
		if (data != null) {
			up = new UpdateInfo();
			try {
				up.setVersionCode(data.getInt("versioncode"));
				up.setVersionName(data.getString("versionname"));
				up.setDownloadUrl(data.getString("url"));
				up.setMessage(data.getString("message"));
				String popup = data.getString("popup");
				up.setAutoDownload(Boolean.valueOf(popup.equalsIgnoreCase("Y")));
				String forced = data.getString("forced");
				up.setForceUpdate(Boolean.valueOf(forced.equalsIgnoreCase("Y")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return up;
		
	}
}
