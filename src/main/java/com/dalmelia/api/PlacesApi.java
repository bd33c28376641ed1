/*
 * Asks the api server for the place names near a longitude and latitude and returns them as a
 * plain array. The request goes through the ServerClient base, and the reply is read from its data
 * object.
 */
package com.dalmelia.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the names of the places near a coordinate (/place/getPlaces), for PlacesTask.
 */
public class PlacesApi extends ServerClient {

	public PlacesApi(Context context) {
		setContext(context);
	}

	/**
	 * The coordinates are sent as their decimal strings from String.valueOf, longitude first.
	 */
	public String[] getPlaces(double lng, double lat) throws ApiException {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("lng", String.valueOf(lng)));
		params.add(new BasicNameValuePair("lat", String.valueOf(lat)));
		// The api host is set before each request, so a host left over from an earlier call on
		// this client is not used.
		setHost(apiHost);
		getWithParams("/place/getPlaces", params);
		JSONObject data = getData();
		try {
			// A missing "places" array or a bad entry raises JSONException, which is rethrown as
			// ApiException code 100. An empty array gives a zero-length result.
			JSONArray raw = data.getJSONArray("places");
			String[] places = new String[raw.length()];
			for (int i = 0; i < raw.length(); i++) {
				places[i] = raw.getString(i);
			}
			return places;
		} catch (JSONException e) {
			throw new ApiException(100, e.getMessage());
		}
	}
}
