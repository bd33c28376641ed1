package com.dalmelia.push.service;

import android.content.Context;
import android.util.Log;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.location.LocationClient;
import com.dalmelia.message.ArticleInfo;
import com.dalmelia.message.SyncMessageInfo;

import java.util.Date;

import org.json.JSONObject;

public class NoticeDispatcher {
	
	private Context context = null;
	private final static String tag = null;
	/**
	 * Equatorial radius in meters, so distanceMeters returns meters.
	 */
	private double earthRadius = 6378137.0;
	private double pi = Math.PI;
	
	public NoticeDispatcher(Context ctx) {
		this.context = ctx;
	}
	
	public double toRadians(double angleDegrees) {
		return pi * angleDegrees / 180.0;
	}
	
	/**
	 * Haversine great-circle distance. Each pair takes longitude before latitude. The result is in
	 * meters, rounded to four decimals; two points one degree of latitude apart give 111319.4908.
	 */
	public double distanceMeters(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = toRadians(lat1);
		double radLat2 = toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = toRadians(lng1) - toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
				* Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = Math.round(s * earthRadius * 10000) / 10000.0;
		return s;
	}
	
	public void dispatch(SyncMessageInfo msg) {
		ArticleInfo info = parse(msg);
		if (info == null) {
			return;
		}
		// Drops the notice when its expiry time (parsed from "expiretime" and stored as the create
		// time) is not positive or has already passed.
		if (info.getCreateTime() <= 0 || (new Date()).getTime() > info.getCreateTime()) {
			Log.e("cj", "curtime:" +(new Date()).getTime() +",getExpire:"+info.getCreateTime());
			return;
		}
        // The title holds the message type, copied from msg.getType() in parse.
        if (info.getTitle().equals(DalmeliaConstants.TYPE_NEARBY)) {
        	showIfNearby(info);
        } else if (msg.getType().equals(DalmeliaConstants.TYPE_ENABLED)) {
        	showIfEnabled(info);
        } else if (msg.getType().equals(DalmeliaConstants.TYPE_PLAIN)) {
        	show(info);
        } else if (msg.getType().equals(DalmeliaConstants.TYPE_REPLIED)) {
        	showIfReplied(info);
        }
	}

	public void show(final ArticleInfo info) {
		NotificationHelper helper = new NotificationHelper(context);
		helper.showReplyNotification(info.getTitle(), info.getType(), info.getSummary(), info.getAuthor(), info.getUrl(), info.getLink());		
	}
	
	/**
	 * A missing key or bad JSON fails the whole parse, and the method then returns null.
	 */
	public ArticleInfo parse(final SyncMessageInfo msg) {
		ArticleInfo info = new ArticleInfo();
		JSONObject data = null;
		try {
			data = new JSONObject(msg.getContent());
			info.setType(data.getInt("tid"));
			info.setTitle(msg.getType());
			info.setSubtitle(data.getString("icon"));
			info.setSummary(data.getString("ticket"));
			info.setAuthor(data.getString("title"));
			info.setUrl(data.getString("content"));
			info.setCreateTime(ApiFacade.parseDateTime(data.getString("expiretime")));
			// For nearby notices "ext" must itself be JSON with lat, lng and distance.
			// showIfNearby reads it back from the thumbnail.
			info.setThumbnail(data.getString("ext"));
			info.setUpdateTime(msg.getAddTime());
			info.setLink(msg.getContent());
		} catch (Exception e) {
			info = null;
			Log.d("cj","parseStockNoticeInfo exception :" + "data " + e.getMessage());
			e.printStackTrace();
		}
		return info;
	}
	
	public void showIfEnabled(final ArticleInfo info) {
		
    	ProfileSettings prs = new ProfileSettings(context);
    	if (prs.isPopNotice()) {
    		show(info);
    	}
	}
	
	public void showIfReplied(final ArticleInfo info) {
    	ProfileSettings prs = new ProfileSettings(context);
    	if (prs.isPopNotice()) {
    		show(info);
    	}
	}
	
	/**
	 * Shows the notice only when the nearby setting is on and the device is within "distance"
	 * meters of the given point. Any parse or location failure is swallowed and shows nothing.
	 */
	public void showIfNearby(final ArticleInfo info) {
    	ProfileSettings prs = new ProfileSettings(context);
    	if (prs.isNearbyNotice()) {
    		try {
    			JSONObject params = new JSONObject(info.getThumbnail());
        		double lat = params.getDouble("lat");
        		double lng = params.getDouble("lng");
        		double distance = params.getDouble("distance");
        		
        		LocationClient loc = new LocationClient(context);
        		double lat0 = loc.getLatitude();
        		double lng0 = loc.getLongitude();
        		
        		// Argument order matches distanceMeters: longitude first in each pair.
        		double curDis = distanceMeters(lng, lat, lng0, lat0);
        		if (curDis <= distance) {
            		NotificationHelper helper = new NotificationHelper(context);
            		helper.showReplyNotification(info.getTitle(), info.getType(), info.getSummary(), info.getAuthor(), info.getUrl(), info.getLink());
        		}
    		} catch (Exception e) {
    			
    		}
    	}
	}
}
