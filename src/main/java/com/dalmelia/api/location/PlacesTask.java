/*
 * Background job that looks up place names for a fix through PlacesApi. It stores them as a JSON
 * array string under "places", the same key that savePlaces writes and getPlaces reads. API and
 * runtime failures are swallowed, which leaves any earlier list in place.
 */
package com.dalmelia.api.location;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.PlacesApi;

import org.json.JSONArray;
import org.json.JSONException;

class PlacesTask extends AsyncTask {
    final LocationClient client;

    PlacesTask(LocationClient locationClient) {
        super();
        this.client = locationClient;
    }

    protected Void queryPlaces(LocationInfo... location) {
        LocationInfo info = location[0];
        try {
            PlacesApi api = new PlacesApi(client.context);
            String[] places = api.getPlaces(info
                    .getLongitude(), info.getLatitude());

            JSONArray json = new JSONArray();
            // JSON index i matches array index i, so getLocation's first place is places[0].
            for (int i = 0; i < places.length; i++) {
                try {
                    json.put(i, places[i]);
                } catch (JSONException ex) {
                }
            }

            SharedPreferences.Editor editor = client.preferences
                    .edit();
            editor.putString("places", json.toString());
            editor.commit();
        } catch (RuntimeException ex) {
        } catch (ApiException e) {
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The raw AsyncTask passes the varargs array through unchanged. LocationUpdateListener
        // supplies a LocationInfo[], so the cast succeeds.
        return queryPlaces((LocationInfo[]) params);
    }
}
