/*
 * savePlaces stores a caller-supplied JSON string as it is; loadPlaces parses it back into a
 * string array, dropping empty entries, and returns null when nothing usable is stored.
 */
package com.dalmelia.weimicreate;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dalmelia.loadimage.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the place list as one JSON array string under the key "places" in the private "location"
 * preferences.
 */
public class PlacesStore {

    private Context mContext = null;
    private SharedPreferences mPrefs = null;

    public PlacesStore(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    public void savePlaces(String json) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("places", json);
        // commit writes synchronously, so the new value is on disk when this returns.
        editor.commit();
    }

    public String[] loadPlaces() {
        // A missing key reads as the empty default, so a list never saved shows a toast and
        // returns null.
        String places = mPrefs.getString("places", "");
        if (places.equals("")) {
            Toast.makeText(MyApplication.getInstance(), "配置中地点信息空", Toast.LENGTH_LONG).show();
            return null;
        }
        try {
            JSONArray jArray = new JSONArray(places);
            ArrayList<String> tlist = new ArrayList<String>();
            for (int i = 0; i < jArray.length(); i++) {
                String label = jArray.getString(i);
                if (label != null && label.length() > 0) {
                    tlist.add(label);
                }
            }
            // For example ["Home","","Office"] gives {"Home","Office"}; a list of only empty
            // entries returns null like the empty case, and malformed JSON is swallowed and also
            // gives null.
            if (tlist.size() > 0) {
                String[] stringsToPutInSpinner = new String[tlist.size()];
                for (int i = 0; i < tlist.size(); i++) {
                    stringsToPutInSpinner[i] = tlist.get(i);
                }
                return stringsToPutInSpinner;
            }
        } catch (JSONException e) {
        }
        return null;
    }

}
