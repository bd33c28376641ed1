/*
 * Keeps the device's last known position and nearby place names in a shared preferences file named
 * "location", opened in multi-process mode. start asks the AMap provider for a fix when a network
 * is available. The LocationUpdateListener it passes calls back into isValidCoordinate and
 * saveLocation, then runs PlacesTask, which writes the "places" key that getPlaces and getLocation
 * read. Coordinates are stored as strings and parsed on read.
 */
package com.dalmelia.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.location.provider.AMapProvider;
import com.dalmelia.loadimage.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class LocationClient {
    public static final String TAG = "LocationClient";

    /**
     * Sphere radius in meters used by distance, so distances come out in meters.
     */
    private double earthRadius = 6378137.0;
    private double pi = 3.1415926535897932384626;

    private static LocationClient instance = null;
    Context context = null;
    SharedPreferences preferences;
    private AMapProvider provider = null;

    public LocationClient(Context context) {
        this.context = context;

        preferences = this.context.getSharedPreferences("location",
                Context.MODE_MULTI_PROCESS);
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static LocationClient getInstance(Context context) {
        if (null == instance) {
            instance = new LocationClient(context);
        }

        return instance;
    }


    /**
     * Removes the province, district and city text from the location description, trims it, then
     * commits all six fields synchronously. Example: "Hubei Wuhan Hongshan Luoyu Road" with
     * province "Hubei", district "Hongshan" and city "Wuhan" becomes "Luoyu Road". Inner spaces
     * are kept. Any exception while stripping, such as one from a null location, is swallowed and
     * the text is saved as it arrived.
     */
    void saveLocation(LocationInfo info) {
        try {
            String location = info.getLocation();

            if (info.getProvince() != null) {
                location = location.replace(info.getProvince(), "");
            }
            if (info.getDistrict() != null) {
                location = location.replace(info.getDistrict(), "");
            }
            if (info.getCity() != null) {
                location = location.replace(info.getCity(), "");
            }


            location = location.trim();

            info.setLocation(location);
        } catch (Exception ex) {
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("longitude", String.valueOf(info.getLongitude()));
        editor.putString("latitude", String.valueOf(info.getLatitude()));
        editor.putString("province", info.getProvince());
        editor.putString("district", info.getDistrict());
        editor.putString("city", info.getCity());
        editor.putString("location", info.getLocation());
        editor.commit();
    }

    /**
     * Both values must be strictly above one millionth of a degree. The 0.0 defaults fail this
     * test, and so does any zero or negative value, e.g. (-74.0, 40.7).
     */
    final boolean isValidCoordinate(double longitude, double latitude) {
        if (longitude > 1 / 1000000.0 && latitude > 1 / 1000000.0) {
            return true;
        }
        return false;
    }

    public double toRadians(double degrees) {
        return degrees * pi / 180.0;
    }

    /**
     * 计算地球上两个坐标点的距离
     *
     * @param lng1 点1的经度
     * @param lat1 点1的纬度
     * @param lng2 点2的经度
     * @param lat2 点2的纬度
     * @return 两点之间的距离（米）
     */
    public double distance(double lng1, double lat1, double lng2, double lat2) {

        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);

        double s = 2.0
                * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2.0), 2.0)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2.0), 2.0)));

        s = s * earthRadius;
        // Rounds to four decimals. Example: two equator points one degree of longitude apart give
        // about 0.0174533 rad, which times 6378137 gives about 111319.4908.
        s = Math.round(s * 10000.0) / 10000.0;

        return s;
    }


    /**
     * Does nothing without an active network. AMapProvider.getInstance keeps its first instance,
     * so only the listener from the first call is used.
     */
    public void start() {
        if (CommonUtils.isActiveNetworkAvailable(context)) {
            provider = AMapProvider.getInstance(context,
                    new LocationUpdateListener(this));
            provider.start();
        }
    }

    public void savePlaces(String placesJsonString) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("places", placesJsonString);
        editor.commit();
    }

    public void stop() {
        if (provider != null) {
            provider.stop();
            provider = null;
        }
    }

    /**
     * Returns 0.0 until saveLocation has stored a longitude.
     */
    public double getLongitude() {
        String longitude = preferences.getString("longitude", "0.0");
        return Double.parseDouble(longitude);
    }

    public double getLatitude() {
        String latitude = preferences.getString("latitude", "0.0");
        return Double.parseDouble(latitude);
    }

    public String getProvince() {
        return preferences.getString("province", "");
    }

    public String getDistrict() {
        return preferences.getString("district", "");
    }

    public String getCity() {
        return preferences.getString("city", "");
    }

    /**
     * Uses the first cached place if there is one, otherwise the saved location text.
     */
    public String getLocation() {
        String[] places = getPlaces();
        if (places == null) {
            return preferences.getString("location", "");
        }

        if (places.length > 0) {
            return places[0];
        } else {
            return preferences.getString("location", "");
        }
    }

    /**
     * Parses the "places" JSON array and keeps only the non-empty strings. It returns null, never
     * an empty array, when the key is empty, when nothing survives the filter, or when the JSON is
     * malformed. Only the empty-key case also shows a toast.
     */
    public String[] getPlaces() {
        String places = preferences.getString("places", "");

        if (places.equals("")) {
            Toast.makeText(MyApplication.getInstance(), "配置中地点信息空",
                    Toast.LENGTH_LONG).show();
            return null;
        }

        try {
            JSONArray json = new JSONArray(places);

            String s = null;
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < json.length(); i++) {
                s = json.getString(i);

                if (s != null && s.length() > 0) {
                    list.add(s);
                }
            }

            if (list.size() > 0) {
                String[] array = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    array[i] = list.get(i);
                }
                return array;
            } else {
                return null;
            }
        } catch (JSONException ex) {
            return null;
        }
    }
}
