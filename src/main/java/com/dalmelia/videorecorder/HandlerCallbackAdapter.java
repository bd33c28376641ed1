package com.dalmelia.videorecorder;

import android.app.Activity;
import android.os.Handler;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.PlacesApi;
import com.dalmelia.api.location.LocationClient;
import com.dalmelia.weimicreate.TaskCallback;

import org.json.JSONArray;

/**
 * Loads the names of the places near the stored location from the server and hands them to the
 * create screens' handler as message 1 with a JSONArray; the result is the number of places, or -1
 * when the server could not be asked.
 */
public class HandlerCallbackAdapter implements TaskCallback {
	final Handler handler;

	public HandlerCallbackAdapter(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int computeValue(Activity activity) {
		LocationClient location = new LocationClient(activity);
		try {
			String[] places = new PlacesApi(activity).getPlaces(location.getLongitude(), location.getLatitude());
			JSONArray names = new JSONArray();
			for (String place : places) {
				names.put(place);
			}
			handler.obtainMessage(1, names).sendToTarget();
			return places.length;
		} catch (ApiException e) {
			return -1;
		}
	}

	@Override
	public void onResult(int value, Activity activity) {
	}

	@Override
	public void onProgress(int percent, Activity activity) {
	}
}
