/*
 * Looks up the current cover image through a small JSON file on the static host and caches the
 * image as a local JPEG. The constructor fixes the cache path, the "coverinfo" preferences and the
 * resolution choice. downloadCover starts a CoverDownloadTask, which calls loadCoverInfo and
 * compares its md5 with getSavedMd5 to decide whether to fetch the image.
 */
package com.dalmelia.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalmelia.CommonUtils;
import com.dalmelia.weimicreate.MediaUtils;

public class CoverApi extends ServerClient{
	String coverPath;
	SharedPreferences prefs;
	/**
	 * Set from the screen width: 720 pixels or more selects "url". A 1080-wide screen therefore
	 * gets "url" and a 480-wide one gets "surl".
	 */
	private boolean highRes = false;
	
	
	/**
	 * The cover is cached under a fixed file name in the dalmelia directory. The md5 of the last
	 * download is kept in the "coverinfo" preferences.
	 */
	public CoverApi(Activity activity) {
		setContext(activity);
		String dalmeliaDir = MediaUtils.getDalmeliaDir(activity);
		this.coverPath = dalmeliaDir + "/dalmelia_config_cover.jpg";
		this.prefs = context.getSharedPreferences("coverinfo", Context.MODE_PRIVATE);
		
		int width = CommonUtils.getScreenWidth(activity);
		if(width < 720)
		{
			highRes = false;
		}
		else
		{
			highRes = true;
		}
	}
	
	public String getCoverPath() {
		return this.coverPath;
	}
	
	public void downloadCover() {
		new CoverDownloadTask(this).execute();
	}
	
	
	/**
	 * Returns null when the response is missing, cannot be parsed, or the request throws. A reply
	 * without md5 gives a CoverInfo with both fields empty, which the download task treats as no
	 * cover.
	 */
	public CoverInfo loadCoverInfo() throws ApiException {

		CoverInfo coverInfo = new CoverInfo();
		try	{
			setHost(staticHost);
			getNoAuth("/dalmelia/app/cover_info_android.js", null);
			
			// The md5 and data keys are read directly from getResponse.
			JSONObject respData = getResponse();
			if (respData != null) 
			{
				try {
					boolean b = respData.has("md5");
					if(b== true)
					{
						coverInfo.setMd5(respData.getString("md5"));
						JSONObject rawData = respData.getJSONObject("data");
						if(rawData==null)
						{
							coverInfo.setUrl("");
						}
						else
						{
							if(highRes)
							{
								coverInfo.setUrl(rawData.getString("url"));
							}
							else
							{
								coverInfo.setUrl(rawData.getString("surl"));
							}
						}
					}
					else
					{
						coverInfo.setMd5("");
						coverInfo.setUrl("");
					}
				} catch (JSONException e) {
					return null;
				}
			} 
			else 
			{
				return null;
			}
			
		} catch (Exception e) 
		{
			return null;
		}
		
		return coverInfo;
	}
	
	public String getSavedMd5() {
		return prefs.getString("md5", "");
	}
	
}
